/*
 * Holds timestamps and a JSON payload that can be set only inside the class, plus two freely
 * mutable attribute maps.
 */
package app.session

import kotlinx.serialization.json.JsonObject

class MessageMetadata {
    var createdAt: Long? = null
        private set
    var updatedAt: Long? = null
        private set
    var payload: JsonObject? = null
        private set
    val customAttributes = mutableMapOf<String, Any>()
    val extraData = mutableMapOf<String, Any>()
}
