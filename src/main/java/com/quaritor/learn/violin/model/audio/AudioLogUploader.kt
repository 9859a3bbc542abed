/*
 * Contract for tagging a recording with its origin, lesson, mode and title, then uploading the
 * file along with its exercise result; the companion object supplies the path for a new recording.
 */
package com.quaritor.learn.violin.model.audio

import android.content.Context
import app.conductor.PracticeSession.ExerciseMode
import app.music.ExerciseState
import java.util.UUID

interface AudioLogUploader {
    fun setRecordingOrigin(origin:RecordingOrigin)
    fun setInitialLifeTimeReps(reps:Int)
    fun setLessonName(lesson:String)
    fun setExerciseMode(activity: ExerciseMode)
    fun setExerciseTitle(title:String)
    fun upload(canonicalFilePath:String, exerciseResult: ExerciseState)

    companion object {
        // Builds "<canonical files dir>/<random UUID>.m4a", so each call names a new file.
        fun getNewAudioFilePath(context: Context): String? {
            val filename = "${UUID.randomUUID()}.m4a"
            return AudioLogStorageManager.getRealAudioStorageUri(context)
                ?.buildUpon()
                ?.appendPath(filename)
                ?.build()
                ?.toString()
        }
    }
}
