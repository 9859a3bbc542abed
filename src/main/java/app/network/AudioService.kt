/*
 * Retrofit interface for raw-body calls: a PUT of an audio log to a full URL with caller-supplied
 * headers, a GET of an asset by name relative to the base URL, and a GET of any absolute URL.
 */
package app.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url
import retrofit2.Call

interface AudioService {
    @PUT("")
    fun uploadAudioLog(
        @Url audioLogUrl: String,
        @Body file: RequestBody,
        @HeaderMap header: Map<String, String>
    ): Call<ResponseBody>

    @GET("{name}")
    fun fetchAssetByName(@Path("name") name: String): Call<ResponseBody>

    @GET
    fun fetchByUrl(@Url completeUrl: String): Call<ResponseBody>
}
