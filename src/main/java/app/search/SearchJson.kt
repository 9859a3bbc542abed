/*
 * Shared Json configurations and helpers for search serialization. They cast decoders and encoders
 * to their JSON forms, cast elements to a kind or null, and merge objects. They also build a URL
 * query string from a Query by encoding it with Json.Default, flattening each value and
 * form-encoding the result.
 */
package app.search

import com.algolia.search.model.search.Query
import io.ktor.http.ParametersBuilder
import io.ktor.http.formUrlEncode
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Unlike Json.Default, it also writes properties equal to their defaults.
 */
@OptIn(ExperimentalSerializationApi::class)
val encodeDefaultsJson = Json { encodeDefaults = true }

val jsonDefault = Json.Default // alias for Json.Default

@OptIn(ExperimentalSerializationApi::class)
val strictJson = Json {
    // Ignores unknown keys, accepts lenient input, allows non-primitive map keys and encodes
    // defaults.
    ignoreUnknownKeys = true
    isLenient = true
    allowStructuredMapKeys = true
    encodeDefaults = true
}

@OptIn(ExperimentalSerializationApi::class)
private val prettyJson = Json {
    prettyPrint = true
    prettyPrintIndent = "  "
    encodeDefaults = false
}

/**
 * This is an unchecked cast, so a non-JSON decoder throws ClassCastException.
 */
fun Decoder.asSearchDecoder() = this as JsonDecoder
fun Decoder.decodeJsonElement(): JsonElement {
    return asSearchDecoder().decodeJsonElement()
}
fun Encoder.asSearchEncoder() = this as JsonEncoder
fun JsonElement.asJsonArrayOrNull() = this as? JsonArray
fun JsonElement.asJsonObjectOrNull() = this as? JsonObject
fun JsonElement.asJsonPrimitiveOrNull() = this as? JsonPrimitive

/**
 * Keys from the right object win, so {a:1,b:2} + {b:3} gives {a:1,b:3}.
 */
operator fun JsonObject.plus(jsonObject: JsonObject): JsonObject {
    val map = toMutableMap().also { it.putAll(jsonObject) }
    return JsonObject(map)
}

fun Query.toJsonObject(): JsonObject {
    // Json.Default omits properties that equal their defaults.
    return jsonDefault.encodeToJsonElement(Query.serializer(), this).jsonObject
}

fun JsonObject.toQueryString(): String? {
    // An empty object gives null, not "".
    return if (isNotEmpty()) {
        val builder = ParametersBuilder()
        forEach { (name, value) ->
            if (value is JsonPrimitive) {
                // A primitive adds its raw content, so the string "x" goes in unquoted.
                builder.append(name, value.content)
            } else {
                // Arrays and objects go in as compact JSON text, such as ["a","b"].
                builder.append(name, jsonDefault.encodeToString(JsonElement.serializer(), value))
            }
        }
        // Joins the name=value pairs with & and URL-encodes them.
        builder.build().formUrlEncode()
    } else {
        null
    }
}
