/*
 * Supplies the named strings that AppUrlProvider is built from, and the three base URLs read back
 * from it. The test group and the two environment strings feed provideUrlProvider. Each URL
 * provider then asks that single UrlProvider and passes its base through
 * UrlProvider.withTrailingSlash.
 */
package app.di

import abtest.UserTestBucket
import android.content.Context
import app.misc.EnvironmentProvider
import app.network.AppUrlProvider
import app.network.UrlProvider
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

/**
 * Where assets live: the path segments AppUrlProvider builds its URLs from, and the base URLs of
 * the asset, static asset and content hosts.
 */
@Module
class StorageModule {

    /**
     * The user's test group, drawn once and persisted.
     */
    @Provides
    @Named("userTestGroup")
    fun getContextStoragePath(context: Context): String = UserTestBucket.resolveBucket(context)

    /**
     * This binding and audioEnvironment both return the current environment's name, so
     * AppUrlProvider receives the same value twice under two qualifiers.
     */
    @Provides
    @Named("environment")
    fun getStoragePath(): String = EnvironmentProvider.getEnvironment().name

    @Provides
    @Named("audioEnvironment")
    fun getBinaryPath(): String = EnvironmentProvider.getEnvironment().name

    @Provides
    @Named("contentUrl")
    fun getStorageUrl(urlProvider: UrlProvider): String =
        UrlProvider.withTrailingSlash(urlProvider.getBaseContentAssetUrl())

    @Provides
    @Named("assetUrl")
    fun provideAssetUrl(urlProvider: UrlProvider): String =
        UrlProvider.withTrailingSlash(urlProvider.getBaseAssetUrl())

    @Provides
    @Named("staticAssetUrl")
    fun provideStaticAssetUrl(urlProvider: UrlProvider): String =
        UrlProvider.withTrailingSlash(urlProvider.getBaseStaticAssetUrl())

    /**
     * Singleton: it is built once, from the three strings as they are at the first request. The
     * unscoped URL strings above are read from that one instance on each injection.
     */
    @Provides
    @Singleton
    fun provideUrlProvider(
        @Named("userTestGroup") userTestGroup: String,
        @Named("environment") environment: String,
        @Named("audioEnvironment") audioEnvironment: String
    ): UrlProvider = AppUrlProvider(userTestGroup, environment, audioEnvironment)
}
