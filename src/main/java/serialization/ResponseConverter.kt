/*
 * Turns a response body into a T by handing the stored strategy and the body to the shared
 * KotlinxSerializer.
 */
package serialization

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

class ResponseConverter<T>(private val loader: DeserializationStrategy<T>, private val serializer: KotlinxSerializer):
Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T {
        return serializer.deserialize(loader, value)
    }
}
