/*
 * Dagger module that turns each Retrofit interface into a live client by calling create on a
 * Retrofit instance picked by its @Named qualifier. The asset interface uses the "assets"
 * instance, the song and content interfaces use "content", and the remaining five share "api", so
 * they inherit its base URL, interceptors and cache. Because of the import aliases, the provided
 * types are the aliased interfaces, not classes with these names.
 */
package app.di

import app.network.AudioService as AssetApiService
import app.network.SyncAttemptApi as StateApiService
import app.network.UserApi as UserApiService
import service.FaqsService as FAQsService
import lesson.remote.LessonContentApi as ContentService
import lesson.remote.LessonComponentUrlApi as SongsService
import services.LessonsService as PrivateLessonsService
import services.TeacherService
import retrofit2.Retrofit
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class ApiServiceModule {

    /**
     * None of these providers is scoped, so each injection calls create again and gets a new
     * proxy, while the "api" Retrofit behind several of them is a singleton.
     */
    @Provides
    fun provideAssetApiService(@Named("assets") retrofit: Retrofit): AssetApiService {
        return retrofit.create(AssetApiService::class.java)
    }

    @Provides
    fun provideSongsService(@Named("content") retrofit: Retrofit): SongsService {
        return retrofit.create(SongsService::class.java)
    }

    @Provides
    fun provideTeacherService(@Named("api") retrofit: Retrofit): TeacherService {
        return retrofit.create(TeacherService::class.java)
    }

    @Provides
    fun providePrivateLessonsService(@Named("api") retrofit: Retrofit): PrivateLessonsService {
        return retrofit.create(PrivateLessonsService::class.java)
    }

    @Provides
    fun provideContentService(@Named("content") retrofit: Retrofit): ContentService {
        return retrofit.create(ContentService::class.java)
    }

    @Provides
    fun provideStateApiService(@Named("api") retrofit: Retrofit): StateApiService =
        retrofit.create(StateApiService::class.java)

    @Provides
    fun provideFaqsService(@Named("api") retrofit: Retrofit): FAQsService = retrofit.create(FAQsService::class.java)

    @Provides
    fun provideUserApiService(@Named("api") retrofit: Retrofit): UserApiService = retrofit.create(UserApiService::class.java)

}
