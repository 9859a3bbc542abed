/*
 * Dagger module that builds the app's Retrofit instances, each with its own OkHttp client, and
 * supplies the base URL and user-agent strings. The "api" instance is the only singleton and the
 * only one with a disk cache and the full interceptor chain. "assets" and "static" add no
 * converter, while "content", "api" and "headers" decode bodies with the protobuf converter.
 * EnvironmentProvider decides both the base URL and the HTTP logging level, so production builds
 * log nothing.
 */
package app.di

import android.content.Context
import android.os.Build
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import app.network.LocalBackend
import app.network.interceptors.AuthHeaderInterceptor
import app.network.interceptors.BackupResponseInterceptor
import app.network.interceptors.CachePolicyInterceptor
import app.network.interceptors.ProtoErrorInterceptor
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.protobuf.ProtoConverterFactory
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class NetworkModule {

    @Provides
    @Named("assets")
    fun createPlainRetrofit(@Named("assetUrl") assetUrl: String): Retrofit {
        // Download clients get 30-second connect and read timeouts, longer than the api client's
        // 20 seconds, and OkHttp may retry silently after a failed connection.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

        return Retrofit.Builder()
            .baseUrl(assetUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    @Provides
    @Named("content")
    fun createJsonRetrofit(@Named("contentUrl") assetUrl: String): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

        return Retrofit.Builder()
            .baseUrl(assetUrl)
            .addConverterFactory(ProtoConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    @Provides
    @Singleton
    @Named("api")
    fun createApiRetrofit(
        @Named("baseUrl") assetUrl: String,
        globalHeadersInterceptor: AuthHeaderInterceptor,
        quaritorExceptionInterceptor: ProtoErrorInterceptor,
        cacheControlInterceptor: CachePolicyInterceptor,
        fallbackFileInterceptor: BackupResponseInterceptor,
        appContext: Context
    ): Retrofit {

        val logging = HttpLoggingInterceptor()
        logging.level = if (EnvironmentProvider.getEnvironment() == BuildEnvironment.production) {
            HttpLoggingInterceptor.Level.NONE
        } else {
            HttpLoggingInterceptor.Level.BODY
        }

        // 1 * 1024 * 1024L is 1,048,576 bytes; OkHttp evicts older entries past that size, and the
        // "app-cache" folder keeps them apart from other files in cacheDir.
        val cacheDirectory = File(appContext.cacheDir, "app-cache")
        val cacheSize = 1 * 1024 * 1024L
        val cache = Cache(cacheDirectory, cacheSize)

        // Application interceptors see the request in the order added and the response in reverse,
        // so the cache-policy interceptor runs first on the way out and the logger last, which
        // means the logged request already carries the auth headers.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(cacheControlInterceptor)
            .addInterceptor(globalHeadersInterceptor)
            .addInterceptor(quaritorExceptionInterceptor)
            .addInterceptor(fallbackFileInterceptor)
            .addInterceptor(logging)
            .cache(cache)
            .build()

        return Retrofit.Builder()
            .baseUrl(assetUrl)
            .addConverterFactory(ProtoConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    @Provides
    @Named("baseUrl")
    fun getBaseUrl(): String {
        // Production always wins; otherwise a selected LocalBackend switches to plain HTTP at its
        // authority, else staging. Each URL ends with a slash, which Retrofit requires of a base
        // URL that has a path.
        return if (EnvironmentProvider.getEnvironment() == BuildEnvironment.production) {
            "https://webapi.example/v1/"
        } else if (LocalBackend.isSelected()) {
            "http://${LocalBackend.authority()}/v1/"
        } else {
            "https://webapi.staging.example/v1/"
        }
    }

    /**
     * Uses the label resource when labelRes is non-zero, otherwise the non-localized label text.
     */
    private fun getAppLabel(context: Context): String {
        return context.applicationInfo.run {
            if (labelRes == 0) nonLocalizedLabel.toString() else context.getString(labelRes)
        }
    }

    @Provides
    @Named("static")
    fun createStaticRetrofit(@Named("staticAssetUrl") staticAssetUrl: String): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

        return Retrofit.Builder()
            .baseUrl(staticAssetUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

    @Provides
    @Named("userAgent")
    fun getUserAgent(appContext: Context): String {
        // Gives "<label>/5.13.1 (121) <system http.agent> Device/<manufacturer>"; the version name
        // and code are fixed text in this string.
        return "${getAppLabel(appContext)}/5.13.1 (121) ${System.getProperty("http.agent")} Device/${Build.MANUFACTURER}"
    }

    @Provides
    @Named("headers")
    fun createHeadersRetrofit(
        @Named("baseUrl") assetUrl: String,
        globalHeadersInterceptor: AuthHeaderInterceptor
    ): Retrofit {
        val logging = HttpLoggingInterceptor()
        logging.level = if (EnvironmentProvider.getEnvironment() == BuildEnvironment.production) {
            HttpLoggingInterceptor.Level.NONE
        } else {
            HttpLoggingInterceptor.Level.BODY
        }

        // This client has no cache, only the auth header interceptor, a 10-second read timeout and
        // OkHttp's default connect timeout. The logger is a network interceptor, so it sees the
        // request as actually sent; network and application interceptors are kept in separate
        // lists, so the order of these two builder calls does not matter.
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor(logging)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(globalHeadersInterceptor)
            .build()

        return Retrofit.Builder()
            .baseUrl(assetUrl)
            .addConverterFactory(ProtoConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
    }

}
