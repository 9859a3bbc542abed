package app.network.interceptors

import app.di.TimedMethod
import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass
import hd.d0_2
import hd.e0_2
import hd.w_2
import retrofit2.Invocation

/**
 * Replaces the status message of failed TimedMethod calls with the server's userMessage.
 */
internal class ProtoErrorInterceptor: w_2 {
    override fun intercept(chain: w_2.a_2): d0_2 {

        val request = chain.request()

        val response = chain.b(chain.request())

        val responseBody = response.a()?.b()

        var message = response.C()

        request.j(Invocation::class.java)?.let{
            it.method()?.getAnnotation(TimedMethod::class.java)?.let{
                // Only status codes 400 through 599 are parsed. Every other response keeps its
                // original message.
                if(response.j() in 400..599){
                    try{
                        val parsed = APIResponseOuterClass.APIResponse.newBuilder().mergeFrom(responseBody).build()
                        // A blank userMessage keeps the original status message.
                        if(!parsed.userMessage.isBlank())
                            message = parsed.userMessage
                    } catch(exception: Exception){
                        exception.message?.let{
                            NavigationHolder.getSharedNavigator()?.setUserId(it)
                        }
                    }
                }
            }
        }

        // The body was consumed above, so the response is rebuilt with the read bytes
        return response.G()
                .g(response.j())
                .n(message)
                .b(responseBody?.let { e0_2.h.e(it, response.a()!!.k()) })
                .c()
    }
}
