/*
 * Retrofit endpoints that fetch binary lesson content by paths relative to the base URL: one
 * lesson component by uuid, or a presentation chosen by environment and side.
 */
package lesson.remote

import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass.LessonComponent
import com.quaritor.learn.violin.model.proto.sob.PresentationOuterClass.Presentation

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

interface LessonContentApi {

    @GET("lc/exercise/{uuid}.lc.bin")
    fun fetchLessonComponent(@Path("uuid") uuid: String): Single<LessonComponent>

    /**
     * Both values join into one file name with a hyphen, so x and y request
     * deploy/levels/x-y.pres.bin.
     */
    @GET("deploy/levels/{contentEnvironment}-{contentSide}.pres.bin")
    fun fetchPresentation(@Path("contentEnvironment") contentEnvironment: String, @Path("contentSide") contentSide: String): Single<Presentation>
}
