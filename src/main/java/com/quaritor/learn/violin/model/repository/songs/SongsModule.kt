package com.quaritor.learn.violin.model.repository.songs

import app.network.LocalBackend
import com.quaritor.learn.violin.algolia.AlgoliaConfig
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager
import dagger.Module
import dagger.Provides
import io.ktor.client.HttpClientConfig
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.URLProtocol
import io.ktor.http.Url

/**
 * The songs search: its configuration, the search manager and the repository. Unscoped, so each
 * songs view model gets its own repository and manager (clearing the view model closes them).
 */
@Module
class SongsModule {

    /**
     * In the mock environment the search client sends its requests over plain HTTP to this
     * machine, where the backend replacement answers them, instead of the search service's hosts.
     */
    @Provides
    fun provideAlgoliaConfig(): AlgoliaConfig = AlgoliaConfig(
        algoliaApplicationId = "SEARCH_APPLICATION_ID",
        algoliaAPIKey = "SEARCH_ONLY_API_KEY",
        songsIndexName = "songs",
        suggestionsIndexName = "songs_suggestions",
        httpClientConfig = if (LocalBackend.isSelected()) localSearchHost else null
    )

    @Provides
    fun provideAlgoliaSearchManager(algoliaConfig: AlgoliaConfig): AlgoliaSearchManager =
        AlgoliaSearchManager(algoliaConfig)

    @Provides
    fun provideSongsRepository(impl: SongsRepositoryImpl): SongsRepository = impl

    private val localSearchHost: HttpClientConfig<*>.() -> Unit = {
        install("LocalSearchHost") {
            val local = Url("http://" + LocalBackend.authority())
            requestPipeline.intercept(HttpRequestPipeline.Before) {
                context.url.protocol = URLProtocol.HTTP
                context.url.host = local.host
                context.url.port = local.port
            }
        }
    }
}
