/*
 * Stand-in for the app's own backend (REST with protobuf bodies under /v1/), which can't be had
 * here: a small working replacement on the JDK's com.sun.net.httpserver.HttpServer. It keeps users,
 * passwords, tokens, subscriptions and sync attempts in memory and computes every answer from that
 * state and the request; FAQs come from the data file stubs/server/data/faqs.json.
 *
 * Tests start it in-process with BackendServer.start(port = 0) and point the app at it with the
 * system properties quaritor.environment=mock and quaritor.mock.port=<server.port>. `main` runs it
 * on its own: arguments are the port (default 8080) and any number of email:password users.
 *
 * Routes live in one file per area (UserRoutes.kt, SyncRoutes.kt, FaqRoutes.kt), each adding its
 * entries to the route table with route(method, pathRegex) { request -> reply }; a new area adds
 * its file and one line to the install list in start().
 */
package backend

import com.google.protobuf.Message
import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass.APIResponse
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class BackendServer private constructor(private val http: HttpServer, val dataDir: File) {

    /** One request: path parameters are the groups of the route's regex, in order. */
    class Request(
        val method: String,
        val path: String,
        val params: List<String>,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: ByteArray
    ) {
        fun header(name: String): String? = headers[name.lowercase()]
    }

    class Reply(val status: Int, val body: ByteArray, val contentType: String = PROTOBUF)

    private class Route(val method: String, val pattern: Regex, val handler: (Request) -> Reply)

    private val routes = CopyOnWriteArrayList<Route>()

    /** Users, passwords, tokens and subscriptions (UserRoutes.kt). */
    val accounts = Accounts()

    /** Attempts uploaded by each user (SyncRoutes.kt). */
    val attempts = SyncAttempts()

    val port: Int get() = http.address.port

    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun route(method: String, path: String, handler: (Request) -> Reply) {
        routes += Route(method, Regex(path), handler)
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.rawPath
            val matching = routes.mapNotNull { route -> route.pattern.matchEntire(path)?.let { route to it } }
            val found = matching.firstOrNull { it.first.method == exchange.requestMethod }
            when {
                found != null -> found.first.handler(
                    Request(
                        method = exchange.requestMethod,
                        path = path,
                        params = found.second.groupValues.drop(1).map { decode(it) },
                        query = parseQuery(exchange.requestURI.rawQuery),
                        headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() },
                        body = exchange.requestBody.readBytes()
                    )
                )
                matching.isNotEmpty() -> apiError(405, "method_not_allowed", "${exchange.requestMethod} is not served on $path")
                else -> apiError(404, "not_found", "Nothing is served on $path")
            }
        } catch (e: Exception) {
            apiError(500, "internal_error", e.toString())
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        exchange.responseBody.use { it.write(reply.body) }
    }

    companion object {
        const val PROTOBUF = "application/x-protobuf"

        fun start(port: Int = 0, dataDir: File = File("stubs/server/data")): BackendServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            http.executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "backend").apply { isDaemon = true } }
            val server = BackendServer(http, dataDir)
            server.installUserRoutes()
            server.installSyncRoutes()
            server.installFaqRoutes()
            server.installContentRoutes()
            server.installSearchRoutes()
            server.installSongRoutes()
            server.installPrivateLessonsRoutes()
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8080)
            args.drop(1).map { it.split(":", limit = 2) }.forEach { (email, password) ->
                server.accounts.add(email, password)
            }
            println("Backend replacement serving ${server.baseUrl} (run the app with -Dquaritor.environment=mock -Dquaritor.mock.port=${server.port})")
            Thread.currentThread().join()
        }

        private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")

        private fun parseQuery(raw: String?): Map<String, String> =
            raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
                val parts = it.split("=", limit = 2)
                decode(parts[0]) to decode(parts.getOrElse(1) { "" })
            }
    }
}

fun ok(message: Message) = BackendServer.Reply(200, message.toByteArray())

/** Error replies carry an APIResponse, whose user_message the app shows. */
fun apiError(status: Int, code: String, userMessage: String) = BackendServer.Reply(
    status,
    APIResponse.newBuilder()
        .setHttpStatus(status)
        .setRequestId(UUID.randomUUID().toString())
        .setErrorCode(code)
        .setUserMessage(userMessage)
        .build()
        .toByteArray()
)

/** Runs the handler for the user the bearer token belongs to, or answers 401. */
fun BackendServer.authorized(request: BackendServer.Request, handler: (Accounts.User) -> BackendServer.Reply): BackendServer.Reply {
    val token = request.header("Authorization")?.removePrefix("Bearer ")
    val user = token?.let { accounts.userForToken(it) } ?: return apiError(401, "unauthorized", "Please sign in again")
    return handler(user)
}
