/*
 * Retrofit endpoint that fetches one LessonComponent from a complete URL given per call rather
 * than a path under the base URL.
 */
package lesson.remote

import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass.LessonComponent

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface LessonComponentUrlApi {

    @GET
    fun fetchByUrl(@Url completeUrl: String): Single<LessonComponent>
}
