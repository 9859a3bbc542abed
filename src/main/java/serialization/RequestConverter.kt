/*
 * Turns a request value into a body by passing the content type and the stored strategy to the
 * shared KotlinxSerializer.
 */
package serialization

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

class RequestConverter<T>(private val contentType: MediaType, private val saver: SerializationStrategy<T>, private val serializer: KotlinxSerializer
): Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody? {
        return serializer.serialize(contentType, saver, value)
    }
}
