/*
 * Fetches a lesson component over the network and converts it into a legacy content message for
 * playback. downloadLessonComponentForSong schedules the fetch on an IO worker. It wraps the API
 * message, via toLessonComponent, into a Result keyed by song id, and reports any failure as a
 * SongDownloadException carrying that id. The legacy converter picks a playboard or a sheet-music
 * payload from the exercise's default visual. When audio or MusicXML arrives inline as bytes, it
 * writes them to the cache through writeBytesToFile so the payload can carry a file URL instead.
 */
package com.quaritor.learn.violin.model.songs

import android.content.Context
import com.quaritor.learn.violin.model.proto.api.content.ContentOuterClass
import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass
import com.quaritor.learn.violin.model.sob.ExerciseDefaultVisual
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.sob.toLessonComponent
import lesson.remote.LessonComponentUrlApi
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.disposables.CompositeDisposable
import app.misc.getLocalizedString
import logging.AppLogger
import io.reactivex.Single
import schedulers.SchedulerProvider
import util.writeBytesToCache
import java.util.UUID
import javax.inject.Inject

class LessonComponentDownloader @Inject constructor(
    private val context: Context,
    private val contentService: LessonComponentUrlApi,
    private val schedulerProvider: SchedulerProvider
) {

    companion object {
        /**
         * Pairs a song id with its converted component; the component defaults to null when not
         * supplied.
         */
        data class Result(
            val songId: String,
            val lessonComponent: LessonComponentModel? = null
        )

        /**
         * Keeps the song id alongside the failure, so a caller combining several downloads can
         * tell which song failed; message and cause are passed through to Exception.
         */
        data class SongDownloadException(
            val songId: String,
            override val message: String,
            val e: Throwable
        ) : Exception(message, e)
    }

    /**
     * Returns null when the model has no exercise. Otherwise the result holds the series id and at
     * most one of playboard or sheet music, and neither for a default visual other than those two.
     */
    private fun transformLessonComponentToLegacyLessonComponent(
        lcModel: LessonComponentModel
    ): ContentOuterClass.LessonComponent? {
        // Both guards are needed: hasExercise checks the flag, and the elvis guards against a null
        // exercise value.
        if (!lcModel.hasExercise()) return null
        val exercise = lcModel.exercise ?: return null

        val builder = ContentOuterClass.LessonComponent.newBuilder()
            .setId(lcModel.identification.seriesId)

        // Inline bytes take precedence over the remote URL; the bytes are written to the
        // backtracks cache folder as an mp3 file.
        val accompanimentUrl = if (exercise.backingTrackBytes.isNotEmpty()) {
            writeBytesToFile(exercise.backingTrackBytes, "backtracks", "mp3")
        } else {
            exercise.backingTrackUrl
        }

        // Same precedence as the backing track; the bytes are decoded as text only to be logged
        // before being written with the mxl extension.
        val musicxmlFileUrl = if (exercise.musicxmlBytes.isNotEmpty()) {
            AppLogger.log("\n\n")
            AppLogger.log(exercise.musicxmlBytes.decodeToString())
            AppLogger.log("\n\n")
            writeBytesToFile(exercise.musicxmlBytes, "sheetmusic", "mxl")
        } else {
            exercise.musicxmlUrl
        }

        AppLogger.log("Jordan - " + exercise.title.getLocalizedString())
        // Sheet music gets its rhythms converted to Double while the playboard takes them as they
        // are, and only sheet music carries the MusicXML location; only the playboard takes
        // backgrounds.
        when (exercise.defaultVisual) {
            ExerciseDefaultVisual.PLAYBOARD -> {
                builder.playboard = ContentOuterClass.Playboard.newBuilder()
                    .addAllFrequencies(exercise.frequencies.asIterable())
                    .addAllRhythms(exercise.rhythms.asIterable())
                    .addAllBackgrounds(exercise.backgrounds.asIterable())
                    .setTempo(exercise.tempo)
                    .setTitle(exercise.title.getLocalizedString())
                    .setAccompanimentUrl(accompanimentUrl)
                    .setTimeSignature(exercise.timeSignature)
                    .build()
            }
            ExerciseDefaultVisual.SHEET_MUSIC -> {
                builder.sheetMusic = ContentOuterClass.SheetMusic.newBuilder()
                    .addAllFrequencies(exercise.frequencies.asIterable())
                    .addAllRhythms(exercise.rhythms.map { it.toDouble() })
                    .setTempo(exercise.tempo)
                    .setTitle(exercise.title.getLocalizedString())
                    .setMusicxml(musicxmlFileUrl)
                    .setTimeSignature(exercise.timeSignature)
                    .setAccompanimentUrl(accompanimentUrl)
                    .build()
            }
            else -> {}
        }

        return builder.build()
    }

    private fun writeBytesToFile(
        bytes: ByteArray,
        folderName: String,
        extension: String
    ): String? {
        val file = UUID.randomUUID().toString().replace("-", "") + "." + extension
        val localBacktrackPath = context.writeBytesToCache(
            bytes,
            file,
            folderName
        )
        return if (localBacktrackPath != null) {
            "file://$localBacktrackPath"
        } else {
            null
        }
    }

    /**
     * Produces exactly one Result or one SongDownloadException per subscription; nothing is
     * fetched until the returned Single is subscribed.
     */
    fun downloadLessonComponentForSong(
        songId: String,
        lessonComponentUrl: String
    ): Single<Result> {
        return Single.create { emitter ->
            val disposables = CompositeDisposable()
            // Disposing the returned Single disposes this composite, which cancels both the
            // scheduled worker and the inner fetch subscription.
            emitter.setDisposable(disposables)
            val worker = schedulerProvider.io().createWorker()
            disposables.add(worker)
            // The fetch is subscribed on the IO worker thread; the callbacks below run on whatever
            // thread fetchByUrl emits on.
            worker.schedule {
                disposables.add(contentService.fetchByUrl(lessonComponentUrl)
                    .subscribeWith(object : DisposableSingleObserver<LessonComponentOuterClass.LessonComponent>() {
                        override fun onError(e: Throwable) {
                            // tryOnError rather than onError, so an error arriving after the
                            // downstream has disposed is dropped instead of going to the global
                            // RxJava error handler.
                            emitter.tryOnError(
                                SongDownloadException(
                                    songId = songId,
                                    message = "Error downloading LessonComponent for song $songId",
                                    e = e
                                )
                            )
                        }

                        override fun onSuccess(apiComponent: LessonComponentOuterClass.LessonComponent) {
                            emitter.onSuccess(
                                Result(
                                    songId,
                                    apiComponent.toLessonComponent()
                                )
                            )
                        }

                    }))
            }
        }
    }
}
