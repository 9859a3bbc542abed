/*
 * Dagger module of constant values. Several providers return String, so each is told apart by an
 * @Named qualifier, and only the install id is unqualified. The auto-play flag and the form URL
 * depend on the build environment; the remaining strings are fixed literals.
 */
package com.quaritor.learn.violin.di

import android.content.Context
import app.misc.BuildEnvironment
import app.misc.getDeviceAudioId
import app.misc.EnvironmentProvider
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class ConstantsModule {

    /**
     * Method for automatically playing next exercise on end
     * (For debugging purposes)
     */
    @Provides
    fun isExerciseAutoPlayEnabled(applicationContext: Context): Boolean =
        if (EnvironmentProvider.getEnvironment() == BuildEnvironment.production) false
        else applicationContext.getBoolean(QuaritorPersistenceKey.EXERCISE_AUTO_PLAY)

    @Provides
    @Named("lessonSignupCompleteUrl")
    fun getLessonSignupCompleteUrl(): String =
            "https://www.lessons.example/survey/LessonSignup/complete"

    /**
     * The four %s slots are filled in this order: utm_source, utm_medium, email, source.
     * Production selects a different form id.
     */
    @Provides
    @Named("typeformUrl")
    fun getTypeformUrl(): String =
            if (EnvironmentProvider.getEnvironment() == BuildEnvironment.production)
                "https://forms.example/to/PRODUCTION_FORM_ID?utm_source=%s&utm_medium=%s#email=%s&source=%s"
            else "https://forms.example/to/DEVELOPMENT_FORM_ID?utm_source=%s&utm_medium=%s#email=%s&source=%s"

    /**
     * Context has no qualifier here, so this parameter and applicationContext above receive the
     * same Context binding, whatever their names.
     */
    @Provides
    fun getInstallId(activityContext: Context): String = getDeviceAudioId(activityContext)

    @Provides
    @Named("keyString")
    fun getKeyString(): String =
        "qT3dvZtfKpV"

    @Provides
    @Named("binaryFileName")
    fun getBinaryFileName(): String =
        "yyXhXGCucJ_SOB.bin"

    @Provides
    @Named("presentationFileName")
    fun getPresentationFileName(): String =
            "prod-c.pres.bin"
}
