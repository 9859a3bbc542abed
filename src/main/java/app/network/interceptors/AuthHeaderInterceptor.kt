package app.network.interceptors

import app.di.ScopedMethod
import app.di.TestMethod
import com.quaritor.learn.violin.model.accounts.AccountsPersistence
import hd.d0_2
import hd.w_2
import retrofit2.Invocation

internal class AuthHeaderInterceptor(
        private val accountsPersistence: AccountsPersistence,
        private val userAgent: String
) : w_2 {
    override fun intercept(chain: w_2.a_2): d0_2 {

        // Every request gets protobuf Content-Type and Accept headers plus the configured
        // User-Agent.
        val newRequest = chain.request()
                .i()
                .g(chain.request().e())
                .f("Content-Type", "application/x-protobuf")
                .f("Accept", "application/x-protobuf")
                .f("User-Agent", userAgent)

        chain.request().j(Invocation::class.java)?.let{
            it.method()?.getAnnotation(TestMethod::class.java)?.let{
                newRequest.j("Content-Type")
            }
        }

        // Authorization is added only for ScopedMethod calls, and only when a token exists.
        // Without a token the request goes out unauthenticated.
        chain.request().j(Invocation::class.java)?.let{
            it.method()?.getAnnotation(ScopedMethod::class.java)?.let{
                accountsPersistence.getBearerFormattedToken()?.let{ formattedToken ->
                    newRequest.f("Authorization", formattedToken)
                }
            }
        }

        // The TestMethod and ScopedMethod checks are independent, so a method may carry both.
        return chain.b(newRequest.b())
    }
}
