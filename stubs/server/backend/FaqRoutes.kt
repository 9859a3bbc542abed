/*
 * FAQs of the backend replacement (see BackendServer.kt): the categories of questions kept in the
 * data file faqs.json of the server's data folder, read on each request and sent as JSON, the form
 * the app parses.
 */
package backend

import java.io.File

fun BackendServer.installFaqRoutes() {
    route("GET", "/v1/faqs") {
        BackendServer.Reply(200, File(dataDir, "faqs.json").readBytes(), "application/json")
    }
}
