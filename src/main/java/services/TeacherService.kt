/*
 * Declares a Retrofit GET of teachers that returns a Single of TeacherArray, marked with the
 * cached-method annotation and given production and staging backup files.
 */
package services

import app.di.BackupFiles
import app.di.CachedMethod
import com.quaritor.learn.violin.model.proto.privatelessons.TeacherOuterClass.TeacherArray
import io.reactivex.Single
import retrofit2.http.GET

interface TeacherService {

    @GET("teachers")
    @CachedMethod
    @BackupFiles(
        productionBackupFile = "teachers-production.bin",
        stagingBackupFile = "teachers-staging.bin"
    )
    fun fetchTeachers(): Single<TeacherArray>
}
