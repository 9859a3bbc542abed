package app.di

import app.network.AssetApiService
import app.network.StateApiService
import app.network.UserApiService
import faq.FAQsService
import lesson.remote.ContentService
import lesson.remote.SongsService
import privatelessons.PrivateLessonsService
import privatelessons.TeacherService
import retrofit2.Retrofit

/**
 * Each provider creates a new Retrofit proxy for its interface. Base URL, client, interceptors and
 * converters all come from whichever Retrofit instance is passed in, so binding the wrong one
 * changes how that service talks to the network.
 */
class ApiServiceModule {

    fun provideAssetApiService(retrofit: Retrofit): AssetApiService {
        return retrofit.create(AssetApiService::class.java)
    }

    fun provideSongsService(retrofit: Retrofit): SongsService {
        return retrofit.create(SongsService::class.java)
    }

    fun provideTeacherService(retrofit: Retrofit): TeacherService {
        return retrofit.create(TeacherService::class.java)
    }

    fun providePrivateLessonsService(retrofit: Retrofit): PrivateLessonsService {
        return retrofit.create(PrivateLessonsService::class.java)
    }

    fun provideContentService(retrofit: Retrofit): ContentService {
        return retrofit.create(ContentService::class.java)
    }

    fun provideStateApiService(retrofit: Retrofit): StateApiService =
        retrofit.create(StateApiService::class.java)

    fun provideFaqsService(retrofit: Retrofit): FAQsService = retrofit.create(FAQsService::class.java)

    fun provideUserApiService(retrofit: Retrofit): UserApiService = retrofit.create(UserApiService::class.java)

}
