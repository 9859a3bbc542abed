/*
 * Rewrites each outgoing request so it declares protobuf for both Content-Type and Accept and
 * carries the injected user agent. It then looks at the Retrofit method behind the request, read
 * from the Invocation tag. Methods marked TestMethod lose the Content-Type header. Methods marked
 * ScopedMethod gain the bearer token kept by AccountsPersistence.
 */
package app.network.interceptors

import app.di.ScopedMethod
import app.di.TestMethod
import com.quaritor.learn.violin.model.accounts.AccountsPersistence
import okhttp3.Response
import okhttp3.Interceptor
import retrofit2.Invocation
import javax.inject.Inject
import javax.inject.Named

class AuthHeaderInterceptor @Inject constructor(
        private val accountsPersistence: AccountsPersistence,
        @Named("userAgent") private val userAgent: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        // header() replaces any same-named header copied from the original request, so these three
        // values win over the caller's.
        val newRequest = chain.request()
                .newBuilder()
                .headers(chain.request().headers)
                .header("Content-Type", "application/x-protobuf")
                .header("Accept", "application/x-protobuf")
                .header("User-Agent", userAgent)

        // Requests not made through Retrofit have no Invocation tag, so both annotation checks are
        // skipped for them.
        chain.request().tag(Invocation::class.java)?.let{
            it.method()?.getAnnotation(TestMethod::class.java)?.let{
                newRequest.removeHeader("Content-Type")
            }
        }

        chain.request().tag(Invocation::class.java)?.let{
            it.method()?.getAnnotation(ScopedMethod::class.java)?.let{
                // With no stored token the scoped request is still sent, just without an
                // Authorization header.
                accountsPersistence.getBearerFormattedToken()?.let{ formattedToken ->
                    newRequest.header("Authorization", formattedToken)
                }
            }
        }

        return chain.proceed(newRequest.build())
    }
}
