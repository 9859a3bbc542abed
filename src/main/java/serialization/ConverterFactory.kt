/*
 * Adapts a KotlinxSerializer to Retrofit. For a request or response type it looks up a strategy
 * through serializerFor, then wraps it in a converter that hands encoding back to the same
 * serializer. Neither method returns null, so every type gets a converter.
 */
package serialization

import java.lang.reflect.Type
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ConverterFactory(private val contentType: MediaType, private val serializer: KotlinxSerializer): Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return RequestConverter(
            contentType,
            serializer.serializerFor(type),
            serializer
        )
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return ResponseConverter(
            serializer.serializerFor(type),
            serializer
        )
    }
}
