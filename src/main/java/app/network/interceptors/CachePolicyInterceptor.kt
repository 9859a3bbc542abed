/*
 * Sets each request's Cache-Control according to whether its Retrofit method is marked
 * CachedMethod and whether the device is online. Marked methods accept a cached copy up to ten
 * seconds old while online. While offline they may read only from the cache, accepting entries up
 * to a week stale. Every other request, including ones with no Invocation tag, bypasses the cache
 * and is not stored.
 */
package app.network.interceptors

import android.content.Context
import app.di.CachedMethod
import logging.AppLogger
import app.network.NetworkStatus
import okhttp3.Request
import okhttp3.CacheControl
import okhttp3.Response
import okhttp3.Interceptor
import retrofit2.Invocation
import javax.inject.Inject

class CachePolicyInterceptor @Inject constructor(private val context: Context): Interceptor {
    /**
     * noCache forces a trip to the server and noStore keeps the reply out of the cache, so
     * unmarked calls never read or write cached data.
     */
    private fun disableCache(request: Request): Request {
        AppLogger.log("robin Cache Store disabled ${request.url}")
        return request.newBuilder()
                .headers(request.headers)
                .cacheControl(CacheControl.Builder().noCache().noStore().build())
                .removeHeader("Pragma")
                .build()

    }

    override fun intercept(chain: Interceptor.Chain): Response {

        var request: Request = chain.request()

        val invocation = request.tag(Invocation::class.java)

        if (invocation != null) {
            // The Elvis branch at the end of this block covers tagged requests whose method lacks
            // CachedMethod.
            invocation.method()?.getAnnotation(CachedMethod::class.java)?.let {
                AppLogger.log("robin caching requested for ${request.url}")

                if (NetworkStatus.isNetworkAvailable(context)) {
                    AppLogger.log("robin caching requested, network available")

                    // As a request header, max-age=10 lets OkHttp serve a cached response no older
                    // than ten seconds and go to the network otherwise.
                    request = request.newBuilder()
                            .headers(request.headers)
                            .header("Cache-Control", "max-age=10")
                            .removeHeader("Pragma")
                            .build()
                } else {
                    AppLogger.log("robin caching requested, network NOT available, check cache")

                    // 60 * 60 * 24 * 7 = 604800 seconds; only-if-cached stops any network attempt,
                    // so a miss yields OkHttp's 504 rather than a network error.
                    val maxStale = 60 * 60 * 24 * 7 // offline cache available for a week
                    request = request.newBuilder()
                            .headers(request.headers)
                            .header("Cache-Control", "only-if-cached, max-stale=$maxStale")
                            .removeHeader("Pragma")
                            .build()
                }
            } ?: run { request = disableCache(request) }
        } else {
            request = disableCache(request)
        }

        // Add the modified request to the chain.
        return chain.proceed(request)
    }
}
