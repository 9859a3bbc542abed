/*
 * Stand-in for the hosted search service (Algolia) that the songs tab queries through its search
 * client, which can't be had here. The backend replacement (BackendServer.kt) answers the client's
 * multi-index query endpoint, POST /1/indexes/{*}/queries, for the two indices the app searches,
 * computed from the songs data file songs.json of the server's data folder:
 * - "songs": the songs matching the query, in the file's order, a page at a time (page and
 *   hitsPerPage from the request, else the file's hitsPerPage index setting), with nbHits, nbPages
 *   and page as the service counts them; each hit is the song in the app's Song JSON form with its
 *   objectID and a lessonComponentUrl on this server (SongRoutes.kt serves the component).
 * - "songs_suggestions": one record per matching song with its title, composer and genres; offset
 *   and length pick the hits.
 * A song matches when each word of the query starts a word of its title, composer, genres, era or
 * keywords (case and accents aside); an empty query matches every song. Unless the request's
 * attributesToHighlight says otherwise, each hit carries a _highlightResult as the service writes
 * it: the matched word starts wrapped in <em> tags, matchLevel, matchedWords, fullyHighlighted.
 * attributesToRetrieve limits the attributes sent. Any other index answers 404, as the service
 * does. The app's SongsModule sends the client's requests here in the mock environment.
 */
package backend

import java.io.File
import java.net.URLDecoder
import java.text.Normalizer
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class SongsSearch(private val file: File) {

    /** One query of a request: the index it names and its decoded parameters. */
    class Query(val indexName: String, val params: Map<String, String>) {
        val text: String get() = params["query"].orEmpty()
    }

    /** Every query answered, in arrival order. */
    val queries = CopyOnWriteArrayList<Query>()

    private val data: JsonObject by lazy { Json.parseToJsonElement(file.readText()).jsonObject }

    val songs: List<JsonObject> get() = data.getValue("songs").jsonArray.map { it.jsonObject }

    fun setting(name: String): String = data.getValue(name).jsonPrimitive.content

    fun song(id: String): JsonObject? = songs.firstOrNull { it.string("id") == id }

    /** The answer to one query, or null for an index the service doesn't have. */
    fun answer(query: Query, baseUrl: String): JsonObject? {
        queries += query
        val searchable = when (query.indexName) {
            SONGS_INDEX -> listOf("title", "composer", "genres", "era", "keywords")
            SUGGESTIONS_INDEX -> listOf("title", "composer", "genres")
            else -> return null
        }
        val words = words(query.text)
        val records = songs
            .map { if (query.indexName == SONGS_INDEX) songRecord(it, baseUrl) else suggestionRecord(it) }
            .filter { record -> words.all { word -> searchable.any { attribute -> values(record[attribute]).any { matches(it, word) } } } }
        val highlighted = query.params["attributesToHighlight"]?.let { list(it) } ?: searchable
        val retrieved = query.params["attributesToRetrieve"]?.let { list(it) }
        val hitsPerPage = query.params["hitsPerPage"]?.toInt() ?: setting("hitsPerPage").toInt()
        val page = query.params["page"]?.toInt() ?: 0
        val offset = query.params["offset"]?.toInt()
        val length = query.params["length"]?.toInt()
        val picked = if (offset != null && length != null) records.drop(offset).take(length)
        else records.drop(page * hitsPerPage).take(hitsPerPage)
        val hits = picked.map { record ->
            val kept = record.filterKeys { it == "objectID" || retrieved == null || it in retrieved }
            if (highlighted.isEmpty()) JsonObject(kept)
            else JsonObject(kept + ("_highlightResult" to JsonObject(highlighted.filter { it in record }.associateWith { highlight(record.getValue(it), words) })))
        }
        return buildJsonObject {
            put("hits", JsonArray(hits))
            put("nbHits", records.size)
            put("page", if (offset != null && length != null) 0 else page)
            put("nbPages", (records.size + hitsPerPage - 1) / hitsPerPage)
            put("hitsPerPage", length ?: hitsPerPage)
            if (offset != null && length != null) {
                put("offset", offset)
                put("length", length)
            }
            put("exhaustiveNbHits", true)
            put("processingTimeMS", 1)
            put("query", query.text)
            put("params", query.params.entries.joinToString("&") { "${it.key}=${it.value}" })
            put("index", query.indexName)
        }
    }

    private fun songRecord(song: JsonObject, baseUrl: String): JsonObject = buildJsonObject {
        val id = song.string("id")
        put("objectID", id)
        put("identification", buildJsonObject { put("id", id); put("seriesId", id); put("name", song.string("title")) })
        put("title", localized(song.string("title")))
        put("composer", localized(song.string("composer")))
        put("era", localized(song.string("era")))
        put("genres", JsonArray(song.strings("genres").map { localized(it) }))
        put("keywords", JsonArray(song.strings("keywords").map { localized(it) }))
        put("timeSignatures", JsonArray(listOf(localized(song.string("timeSignature")))))
        put("difficulty", song.getValue("difficulty").jsonPrimitive.int)
        put("lessonComponentUrl", "${baseUrl}songs/lc/$id.lc.bin")
    }

    private fun suggestionRecord(song: JsonObject): JsonObject = buildJsonObject {
        put("objectID", song.string("id"))
        put("title", localized(song.string("title")))
        put("composer", localized(song.string("composer")))
        put("genres", JsonArray(song.strings("genres").map { localized(it) }))
    }

    /** A localized value in the app's LocalizedString JSON form, English only. */
    private fun localized(text: String) = buildJsonObject { put("strings", buildJsonObject { put("en", text) }) }

    /** The texts of a localized value or a list of them. */
    private fun values(element: JsonElement?): List<String> = when (element) {
        is JsonArray -> element.flatMap { values(it) }
        is JsonObject -> listOfNotNull(element["strings"]?.jsonObject?.get("en")?.jsonPrimitive?.content)
        else -> emptyList()
    }

    /** The highlight of a localized value (or list of them), in the shape of the value. */
    private fun highlight(element: JsonElement, words: List<String>): JsonElement = when (element) {
        is JsonArray -> JsonArray(element.map { highlight(it, words) })
        else -> buildJsonObject { put("strings", buildJsonObject { put("en", highlightText(values(element).first(), words)) }) }
    }

    private fun highlightText(text: String, words: List<String>): JsonObject {
        val matched = words.filter { matches(text, it) }
        var covered = 0
        val value = WORD.replace(text) { token ->
            val prefix = words.mapNotNull { matchedLength(token.value, it) }.maxOrNull() ?: return@replace token.value
            covered += prefix
            "<em>" + token.value.substring(0, prefix) + "</em>" + token.value.substring(prefix)
        }
        return buildJsonObject {
            put("value", value)
            put("matchLevel", if (matched.isEmpty()) "none" else if (matched.size == words.size) "full" else "partial")
            put("matchedWords", JsonArray(matched.map { JsonPrimitive(it) }))
            put("fullyHighlighted", matched.isNotEmpty() && covered == WORD.findAll(text).sumOf { it.value.length })
        }
    }

    private fun matches(text: String, word: String) = WORD.findAll(text).any { matchedLength(it.value, word) != null }

    /** How many characters of the text word the query word covers when it starts it, else null. */
    private fun matchedLength(token: String, word: String): Int? {
        if (!fold(token).startsWith(word)) return null
        return (1..token.length).first { fold(token.substring(0, it)).length >= word.length }
    }

    private fun words(text: String) = WORD.findAll(text).map { fold(it.value) }.toList()

    private fun fold(text: String) = Normalizer.normalize(text, Normalizer.Form.NFD).replace(MARKS, "").lowercase()

    private fun list(json: String): List<String> = Json.parseToJsonElement(json).jsonArray.map { it.jsonPrimitive.content }

    companion object {
        const val SONGS_INDEX = "songs"
        const val SUGGESTIONS_INDEX = "songs_suggestions"
        private val WORD = Regex("[\\p{L}\\p{N}]+")
        private val MARKS = Regex("\\p{M}+")
    }
}

fun JsonObject.string(name: String): String = getValue(name).jsonPrimitive.content

fun JsonObject.strings(name: String): List<String> = getValue(name).jsonArray.map { it.jsonPrimitive.content }

private val searches: MutableMap<BackendServer, SongsSearch> = Collections.synchronizedMap(WeakHashMap())

val BackendServer.songsSearch: SongsSearch
    get() = searches.getOrPut(this) { SongsSearch(File(dataDir, "songs.json")) }

fun BackendServer.installSearchRoutes() {
    route("POST", "/1/indexes/\\*/queries") { request ->
        val requests = Json.parseToJsonElement(request.body.decodeToString()).jsonObject.getValue("requests").jsonArray
        val results = requests.map { entry ->
            val query = entry.jsonObject
            val params = query["params"]?.jsonPrimitive?.content.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
                val parts = it.split("=", limit = 2)
                URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
            }
            val indexName = query.getValue("indexName").jsonPrimitive.content
            songsSearch.answer(SongsSearch.Query(indexName, params), baseUrl)
                ?: return@route searchError(404, "Index $indexName does not exist")
        }
        BackendServer.Reply(200, buildJsonObject { put("results", JsonArray(results)) }.toString().toByteArray(), JSON)
    }
}

private const val JSON = "application/json; charset=UTF-8"

/** Errors come as the service sends them: a message and the status. */
private fun searchError(status: Int, message: String) = BackendServer.Reply(
    status, buildJsonObject { put("message", message); put("status", status) }.toString().toByteArray(), JSON
)
