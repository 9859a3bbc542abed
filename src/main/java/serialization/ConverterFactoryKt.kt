/*
 * Builds a ConverterFactory from any kotlinx StringFormat and a content type.
 */
package serialization

import okhttp3.MediaType
import retrofit2.Converter
import kotlinx.serialization.StringFormat

fun StringFormat.asConverterFactory(contentType: MediaType): Converter.Factory {
    return ConverterFactory(contentType, KotlinxSerializer.SerializerImpl(this))
}
