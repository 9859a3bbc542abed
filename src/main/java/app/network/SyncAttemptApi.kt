/*
 * Retrofit interface that reads and writes sync attempts at one path: a GET filtered by a
 * timestamp query and a POST of an attempt array, both returned as RxJava Single and marked
 * ScopedMethod.
 */
package app.network

import app.di.ScopedMethod
import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass
import com.quaritor.learn.violin.model.proto.api.state.State
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SyncAttemptApi {

    @GET("sync/attempts")
    @ScopedMethod
    fun fetchSyncAttempts(
        @Query("timestamp") isoTimestamp: String
    ): Single<State.AttemptArray>

    @POST("sync/attempts")
    @ScopedMethod
    fun postSyncAttempts(
        @Body attempts: State.AttemptArray
    ): Single<APIResponseOuterClass.APIResponse>
}
