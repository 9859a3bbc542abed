/*
 * Drives playboard playback from lesson components. Each component that reaches
 * lessonComponentInternal and carries an exercise is built into an arrangement, given a tempo from
 * the practice session, and prepared on the playback controller. The view supplies the drawing
 * surfaces through the two holder setters, and clearing references stops all playback.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

import android.annotation.SuppressLint
import android.content.Context
import android.view.SurfaceHolder
import app.conductor.ArrangementPlaybackController
import app.conductor.PracticeSession
import app.music.ArrangementFactory
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import io.reactivex.rxkotlin.addTo
import logging.AppLogger

@SuppressLint("StaticFieldLeak")
class PlayboardViewModel(
    contentRepository: ContentManager?,
    private val appContext: Context,
    private var playboardInteractiveExercise: ArrangementPlaybackController?,
    private var coreInteractiveExercise: PracticeSession?
) : BaseLessonComponentViewModel(contentRepository) {

    init {
        lessonComponentInternal.subscribe {
            onComponentInternal(it)
        }.addTo(compositeDisposable)
    }

    private fun onComponentInternal(component: LessonComponentModel) {
        // Components without an exercise are skipped, which leaves any arrangement prepared
        // earlier in place.
        val exercise = component.exercise ?: return

        val arrangement = ArrangementFactory.buildPlayboardArrangement(appContext, exercise, component.identification.id)
        // When the session's position value is present, it replaces the arrangement's bpm as a
        // Double; otherwise the factory's value stays.
        coreInteractiveExercise?.position?.let { arrangement.bpm = it.toDouble() }

        playboardInteractiveExercise?.prepareArrangement(arrangement)
    }

    override fun clearReferences() {
        super.clearReferences()
        AppLogger.log("lena debug playboard viewmodel clear references")
        playboardInteractiveExercise?.stopAll()
    }

    fun setPlayboardHolder(holder: SurfaceHolder) {
        playboardInteractiveExercise?.setMetronomeSurfaceHolder(holder)
    }

    fun setShredboardHolder(holder: SurfaceHolder) {
        playboardInteractiveExercise?.setShredboardSurfaceHolder(holder)
    }
}
