/*
 * Replaces the HTTP reason phrase of failed responses with a message sent by the server. It does
 * this for methods marked TimedMethod. The body is read once into a byte array. For 4xx and 5xx
 * replies that array is parsed as an APIResponse protobuf. The response is then rebuilt around the
 * same bytes so callers can still read the body.
 */
package app.network.interceptors

import app.di.TimedMethod
import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Interceptor
import retrofit2.Invocation
import javax.inject.Inject

class ProtoErrorInterceptor @Inject constructor(): Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val response = chain.proceed(chain.request())

        // bytes() reads the body to the end and closes it, which is why the body must be rebuilt
        // from this array.
        val responseBody = response.body?.bytes()

        var message = response.message

        request.tag(Invocation::class.java)?.let{
            it.method()?.getAnnotation(TimedMethod::class.java)?.let{
                // Success and other codes keep the server's reason phrase; only 400 to 599 are
                // parsed.
                if(response.code in 400..599){
                    try{
                        val parsed = APIResponseOuterClass.APIResponse.newBuilder().mergeFrom(responseBody).build()
                        // A blank userMessage leaves the original HTTP message in place.
                        if(!parsed.userMessage.isBlank())
                            message = parsed.userMessage
                    } catch(exception: Exception){
                        exception.message?.let{
                            NavigationHolder.sharedNavigator?.leaveBreadcrumb(it)
                        }
                    }
                }
            }
        }

        // The body was consumed above, so the response is rebuilt with the read bytes
        return response.newBuilder()
                .code(response.code)
                .message(message)
                .body(responseBody?.let { it.toResponseBody(response.body!!.contentType()) })
                .build()
    }
}
