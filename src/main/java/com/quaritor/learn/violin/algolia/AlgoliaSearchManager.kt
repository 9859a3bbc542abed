/*
 * Wraps the Algolia search client to run song searches and autocomplete suggestions, exposing each
 * as an RxJava Single whose work runs in a coroutine started through CoroutineHelpers. The client
 * and both indexes are built lazily by initClients, once from the constructor and again at the
 * start of every search, so a search that starts before the constructor's launch has run still
 * gets a client. Each search sends a one-query multi-search, picks the result whose index name
 * matches, and converts its hits: song hits are parsed from their JSON into protobuf Song
 * messages, and suggestion hits are rebuilt from their highlight results. After close, the next
 * search builds a fresh client.
 */
package com.quaritor.learn.violin.algolia

import com.algolia.search.client.ClientSearch
import com.algolia.search.client.Index
import com.algolia.search.configuration.ConfigurationSearch
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.multipleindex.IndexQuery
import com.algolia.search.model.response.ResponseMultiSearch
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.response.ResultMultiSearch
import com.algolia.search.model.search.MatchLevel
import com.algolia.search.model.search.Query
import com.quaritor.learn.violin.model.proto.sob.IdentificationOuterClass
import com.quaritor.learn.violin.model.proto.sob.songs.SongOuterClass
import com.quaritor.learn.violin.model.sob.toIdentification
import com.quaritor.learn.violin.model.songs.SongModel
import com.quaritor.learn.violin.model.songs.toSong
import app.misc.CoroutineHelpers
import com.google.protobuf.util.JsonFormat
import io.reactivex.Single
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.util.Locale
import java.util.UUID

/**
 * Index names, credentials and HTTP settings all come from algoliaConfig; no Algolia object exists
 * until initClients reads it.
 */
class AlgoliaSearchManager(private val algoliaConfig: AlgoliaConfig) {
    data class AlgoliaSongQueryResults(
        val query: String,
        val numberOfHits: Int,
        val numberOfPages: Int,
        val page: Int,
        val hitsPerPage: Int,
        val results: List<SongModel>
    )

    /**
     * Returns the query text together with the distinct suggestions built from that response's
     * hits.
     */
    data class AlgoliaSearchSuggestionResults(
        val query: String,
        val results: List<AlgoliaSearchSuggestion>
    )

    /**
     * Only fields with matched words are filled; genres collects every matching entry, while title
     * and composer keep the last matching value.
     */
    data class AlgoliaSearchSuggestion(
        val title: String? = null,
        val genres: List<String> = emptyList(),
        val composer: String? = null,
    )

    /**
     * A null client means it has not been built yet or close has run; the lateinit index names are
     * set only in initClients, so the parse methods rely on it having run first.
     */
    private var client: ClientSearch? = null
    private var songsIndex: Index? = null
    private lateinit var songsIndexName: IndexName
    private var suggestionsIndex: Index? = null
    private lateinit var suggestionsIndexName: IndexName

    /*
     * Query structure for Algolia song search.
     */
    private val songsQuery: Query = Query(attributesToHighlight = emptyList())

    /*
     * Query structure for Algolia suggestions.
     */
    private val suggestionsQuery: Query = Query(
        attributesToRetrieve = defaultAttributes,
        offset = 0,
        length = 20
    )

    /**
     * This launch is asynchronous, so the constructor returns before the client exists.
     */
    init {
        CoroutineHelpers.launchInScope { initClients() }
    }

    /**
     * Uses first, which throws NoSuchElementException if no Hits result matches the suggestions
     * index; the caller's catch turns that into an AlgoliaSuggestionsException.
     */
    private fun parseSuggestionResults(searchResponse: ResponseMultiSearch): AlgoliaSearchSuggestionResults {
        val suggestionsResponse =
            searchResponse.results.filterIsInstance<ResultMultiSearch.Hits>()
                .first { it.response.indexName == suggestionsIndexName }.response
        val query = suggestionsResponse.query
        // The data class compares title, genres and composer, so two hits that both only matched
        // the same composer collapse into one suggestion.
        val results = suggestionsResponse.hits.mapNotNull { parseSuggestionHit(it) }.distinct()
        return AlgoliaSearchSuggestionResults(query = query, results = results)
    }

    private fun parseSongResults(searchResponse: ResponseMultiSearch): AlgoliaSongQueryResults {
        val songResponse =
            searchResponse.results.filterIsInstance<ResultMultiSearch.Hits>()
                .first { it.response.indexName == songsIndexName }.response
        val query = songResponse.query
        val numberOfHits = songResponse.nbHits
        val numberOfPages = songResponse.nbPages
        val page = songResponse.page
        val hitsPerPage = songResponse.hitsPerPage
        val results = songResponse.hits.map { hitToSong(it) }
        return AlgoliaSongQueryResults(
            query = query,
            numberOfHits = numberOfHits,
            numberOfPages = numberOfPages,
            page = page,
            hitsPerPage = hitsPerPage,
            results = results
        )
    }

    /**
     * The client is assigned last, so a non-null client means both names and both indexes are
     * already set and later calls return at once.
     */
    private fun initClients() {
        if (client != null) return

        songsIndexName = IndexName(algoliaConfig.songsIndexName)
        suggestionsIndexName = IndexName(algoliaConfig.suggestionsIndexName)
        val applicationId = ApplicationID(algoliaConfig.algoliaApplicationId)
        val apiKey = APIKey(algoliaConfig.algoliaAPIKey)

        val localClient = ClientSearch(ConfigurationSearch(applicationId, apiKey, httpClientConfig = algoliaConfig.httpClientConfig))
        songsIndex = localClient.initIndex(songsIndexName)
        suggestionsIndex = localClient.initIndex(suggestionsIndexName)
        client = localClient
    }

    private fun toSongWithIdentification(
        songPM: SongOuterClass.Song,
        json: JsonObject
    ): SongModel {
        // When the proto has a blank seriesId, it takes the hit's objectID if that is a JSON
        // primitive with content, otherwise a random UUID; for example, a hit with objectID "42"
        // gets seriesId "42", but a hit without one gets a new id on every search.
        var song = songPM.toSong()
        if (songPM.identification.seriesId.isNullOrBlank()) {
            val identification =
                IdentificationOuterClass.Identification.newBuilder().setSeriesId(
                    (json["objectID"] as? JsonPrimitive)?.contentOrNull ?: UUID.randomUUID().toString()
                ).build()
            song = song.copy(identification = identification.toIdentification())
        }
        return song
    }

    /**
     * The page number is copied into the query unchanged and passed to Algolia, so its numbering
     * follows Algolia's paging.
     */
    fun searchFor(searchText: String, page: Int): Single<AlgoliaSongQueryResults> {
        return Single.create { emitter ->
            CoroutineHelpers.launchInScope {
                // Called again here in case the constructor's launch has not yet created the
                // client.
                initClients()
                val localClient = client
                // Reports a missing client as an error on the Single instead of attempting the
                // search.
                if (localClient == null) {
                    emitter.onError(AlgoliaClientNotInitializedException(searchText))
                    return@launchInScope
                }
                try {
                    // Copying keeps attributesToHighlight empty, so song hits carry no highlight
                    // data.
                    val songsUntrimmedQuery = songsQuery.copy(query = searchText, page = page)
                    val multiSearchUntrimmedQuery =
                        listOf(IndexQuery(songsIndexName, songsUntrimmedQuery))
                    val untrimmedSearchResponse =
                        localClient.search(multiSearchUntrimmedQuery)
                    emitter.onSuccess(parseSongResults(untrimmedSearchResponse))
                } catch (ex: Exception) {
                    // Network, parsing and index-lookup failures all reach the subscriber wrapped
                    // with the search text and page.
                    emitter.onError(AlgoliaSearchException(searchText, page, ex))
                }
            }
        }
    }

    fun searchForAutoComplete(searchText: String): Single<AlgoliaSearchSuggestionResults> {
        return Single.create { emitter ->
            CoroutineHelpers.launchInScope {
                initClients()
                val localClient = client
                if (localClient == null) {
                    emitter.onError(AlgoliaClientNotInitializedException(searchText))
                    return@launchInScope
                }
                try {
                    // The copied query keeps offset 0 and length 20, so each call yields at most
                    // 20 hits before duplicates are removed.
                    val suggestionsUntrimmedQuery = suggestionsQuery.copy(query = searchText)
                    val multiSearchUntrimmedQuery =
                        listOf(IndexQuery(suggestionsIndexName, suggestionsUntrimmedQuery))
                    val untrimmedSearchResponse =
                        localClient.search(multiSearchUntrimmedQuery)
                    emitter.onSuccess(parseSuggestionResults(untrimmedSearchResponse))
                } catch (ex: Exception) {
                    return@launchInScope emitter.onError(
                        AlgoliaSuggestionsException(
                            searchText,
                            ex
                        )
                    )
                }
            }
        }
    }

    /*
     * A convenience method to close the client.
     */
    fun close() {
        // Nulls the field after closing so initClients rebuilds the client on the next search.
        client?.close()
        client = null
    }

    /**
     * Returns null when a hit has no highlight result, and keys other than title, genres and
     * composer are ignored. An array value such as genres is decoded as a list and a single object
     * as a one-item list; only the English entry is read, and entries with no matched words are
     * dropped. For example, a title entry whose English value is " Sonata " with matchedWords
     * ["sonata"] yields title "Sonata". Decoding uses the default Json, so an unexpected field
     * makes it throw, and the caller reports that as a suggestions error.
     */
    private fun parseSuggestionHit(hit: ResponseSearch.Hit): AlgoliaSearchSuggestion? {
        val json = hit.highlightResultOrNull ?: return null
        var suggestion = AlgoliaSearchSuggestion()
        json.forEach { (key, value) ->
            val repr =
                if (value is JsonArray) Json.decodeFromJsonElement(
                    ListSerializer(
                        LocalizedStringForAutoComplete.serializer()
                    ), value
                ) else listOf(
                    Json.decodeFromJsonElement(
                        LocalizedStringForAutoComplete.serializer(), value
                    )
                )
            val strings = repr.mapNotNull { it.strings[Locale.ENGLISH.language] }
            strings.filter { it.matchedWords.isNotEmpty() }.forEach {
                val valueString = it.value.trim()
                when (key) {
                    "title" -> suggestion = suggestion.copy(title = valueString)
                    "genres" -> suggestion =
                        suggestion.copy(genres = suggestion.genres.plus(valueString))
                    "composer" -> suggestion = suggestion.copy(composer = valueString)
                }
            }
        }
        return suggestion
    }

    private fun hitToSong(hit: ResponseSearch.Hit): SongModel {
        val builder = SongOuterClass.Song.newBuilder()
        // Fields of the hit JSON that Song does not define, such as objectID, are skipped instead
        // of failing the parse.
        JsonFormat.parser().ignoringUnknownFields().merge(hit.json.toString(), builder)
        val song = builder.build()
        return toSongWithIdentification(song, hit.json)
    }

    companion object {
        /**
         * The same three attributes are what the suggestions query retrieves and what
         * parseSuggestionHit reads.
         */
        private val defaultAttributes: List<Attribute> =
            listOf(
                Attribute("title"),
                Attribute("genres"),
                Attribute("composer")
            )

        /**
         * A highlight value maps language codes to match details.
         */
        @Serializable
        private data class LocalizedStringForAutoComplete(val strings: Map<String, AlgoliaAutoCompleteMatch>)

        /**
         * Defaults let entries without matchedWords or fullyHighlighted still decode; an empty
         * matchedWords list means the entry is filtered out.
         */
        @Serializable
        private data class AlgoliaAutoCompleteMatch(
            val value: String,
            val matchLevel: MatchLevel,
            val matchedWords: List<String> = emptyList(),
            val fullyHighlighted: Boolean = false,
        )
    }
}
