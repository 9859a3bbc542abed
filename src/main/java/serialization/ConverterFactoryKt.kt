package serialization

import okhttp3.MediaType
import retrofit2.Converter
import zc.p_2

/**
 * The content type given here is stamped on request bodies only.
 */
fun p_2.asConverterFactory(contentType: MediaType): Converter.Factory {
    // A new SerializerImpl wraps the receiver for each factory built.
    return ConverterFactory(contentType, KotlinxSerializer.SerializerImpl(this))
}
