/*
 * Retrofit endpoint that fetches the FAQs as a raw, unparsed response body.
 */
package service

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET

interface FaqsService {

    @GET("faqs")
    fun getFaqs(): Single<ResponseBody>
}
