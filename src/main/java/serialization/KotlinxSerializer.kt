/*
 * Adapts a kotlinx.serialization StringFormat to OkHttp bodies. serializerFor finds a serializer
 * for a Java reflection Type in the format's module. deserialize reads the whole response body as
 * a string and decodes it. serialize encodes to a string and wraps it in a request body with the
 * given content type.
 */
package serialization

import java.lang.reflect.Type
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * Reads and writes bodies for the converters of this package with a kotlinx.serialization format.
 */
abstract class KotlinxSerializer {
    protected abstract val format: StringFormat

    /**
     * Throws when the module has no serializer for the type.
     */
    fun serializerFor(type: Type): KSerializer<Any> = format.serializersModule.serializer(type)

    abstract fun <T> deserialize(loader: DeserializationStrategy<T>, body: ResponseBody): T

    abstract fun <T> serialize(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody

    class SerializerImpl(override val format: StringFormat) : KotlinxSerializer() {
        override fun <T> deserialize(loader: DeserializationStrategy<T>, body: ResponseBody): T =
            format.decodeFromString(loader, body.string())

        override fun <T> serialize(contentType: MediaType, saver: SerializationStrategy<T>, value: T): RequestBody =
            format.encodeToString(saver, value).toRequestBody(contentType)
    }
}
