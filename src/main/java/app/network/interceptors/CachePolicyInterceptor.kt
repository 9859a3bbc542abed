package app.network.interceptors

import android.content.Context
import app.di.CachedMethod
import app.logging.AppLogger
import app.network.NetworkStatus
import hd.b0_2
import hd.d
import hd.d0_2
import hd.w_2
import retrofit2.Invocation

/**
 * Only requests from Retrofit methods annotated with CachedMethod get cache headers.
 */
internal class CachePolicyInterceptor(private val context: Context): w_2 {
    private fun disableCache(request: b0_2): b0_2 {
        AppLogger.log("robin Cache Store disabled ${request.k()}")
        return request.i()
                .g(request.e())
                .c(d.a_2().e().d().a())
                .j("Pragma")
                .b()

    }

    override fun intercept(chain: w_2.a_2): d0_2 {

        var request: b0_2 = chain.request()

        val invocation = request.j(Invocation::class.java)

        // Requests not built by Retrofit carry no Invocation tag, so they take the uncached path.
        if (invocation != null) {
            invocation.method()?.getAnnotation(CachedMethod::class.java)?.let {
                AppLogger.log("robin caching requested for ${request.k()}")

                // While online, a cached response up to 10 seconds old may be reused.
                if (NetworkStatus.isNetworkAvailable(context)) {
                    AppLogger.log("robin caching requested, network available")

                    request = request.i()
                            .g(request.e())
                            .f("Cache-Control", "max-age=10")
                            .j("Pragma")
                            .b()
                } else {
                    AppLogger.log("robin caching requested, network NOT available, check cache")

                    // 60 * 60 * 24 * 7 = 604,800 seconds.
                    val maxStale = 60 * 60 * 24 * 7 // offline cache available for a week
                    // With only-if-cached the network is never contacted. A cache miss comes back
                    // as a 504 under standard HTTP caching rules.
                    request = request.i()
                            .g(request.e())
                            .f("Cache-Control", "only-if-cached, max-stale=$maxStale")
                            .j("Pragma")
                            .b()
                }
            } ?: disableCache(request)
        } else {
            disableCache(request)
        }

        // Add the modified request to the chain.
        return chain.b(request)
    }
}
