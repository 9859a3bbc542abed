/*
 * Uploads recorded audio logs after checking that they qualify, with the details kept in one
 * shared AudioLogMetadata. The setters write straight into that metadata, and upload only
 * schedules uploadDelayed on the io scheduler one second later. uploadDelayed stamps the time,
 * updates the rep counters and checks that the file exists and its length. It then copies in the
 * scores and, when the environment allows, hands off to uploadFile. uploadFile sends the file
 * through Retrofit's asynchronous enqueue and deletes it after any outcome, when the build
 * auto-deletes logs.
 */
package com.quaritor.learn.violin.model.audio

import android.content.Context
import android.media.MediaMetadataRetriever
import app.network.AudioService
import app.network.UrlProvider
import app.conductor.PracticeSession.ExerciseMode
import app.music.ExerciseState
import app.nav.NavigationHolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import logging.AppLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import schedulers.SchedulerProvider
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AudioLogUploaderImp @Inject constructor(
    val baseMetadata: AudioLogMetadata,
    val quaritorApi: UrlProvider,
    val quaritorApiService: AudioService,
    val context:Context,
    val schedulerProvider: SchedulerProvider
): AudioLogUploader {
    /**
     * Seeded by setInitialLifeTimeReps and then counts completed attempts on top; reps counts only
     * this instance's completions. Example: a seed of 10 and two finished uploads give reps 2 and
     * lifetime 12.
     */
    private var lifeTimeReps: Int = 0
    private var reps = 0

    private fun deleteFile(file:File) {
        // Logs are only deleted on production and staging builds
        if(AudioLogStorageManager.shouldAutoDeleteLog()) {
            file?.delete()
        }
    }

    /**
     * Returns 0 when the retriever throws or gives no numeric duration; 0 is under the 8000 ms
     * minimum, so such a file is treated as too short and deleted.
     */
    private fun getAndroidDurationFromFile(file: File): Long {
        val retriever = MediaMetadataRetriever()
        var millis: Long = 0

        try {
            retriever.setDataSource(file.absolutePath)
            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            durationStr?.toLongOrNull()?.let {
                millis = it
            }
        } catch (e: Exception) {
            // The failure is reported only when a shared navigator exists; otherwise it is
            // silently dropped and 0 is returned.
            val e = AudioEncodingException("Error while getting file duration",e)
            NavigationHolder.sharedNavigator?.let {
                it.logException(e)
            }
        } finally {
            // Releases the retriever on every path, including after an exception.
            retriever.release()
        }

        return millis
    }

    /**
     * Reported as a breadcrumb rather than a logged exception, and the full metadata goes to the
     * error log.
     */
    private fun logUploadFailure(localPath:String,serverPath:String,cause:Throwable? = null) {
        AppLogger.error("Failed to upload audio log at $localPath to server site: $serverPath, with metadata: ${baseMetadata}")
        val e = AudioLogUploadException("Failed to upload log to $serverPath",cause)
        NavigationHolder.sharedNavigator?.let {
            it.leaveBreadcrumb(e.toString())
        }
    }

    private fun logUploadSuccess(localPath:String,serverPath:String) {
        AppLogger.debug("Log at $localPath uploaded successfully to $serverPath, with metadata: ${baseMetadata}")
    }

    override fun setExerciseMode(mode:ExerciseMode) {
        baseMetadata.activity = mode
    }

    override fun setExerciseTitle(title:String) {
        baseMetadata.title = title
    }

    override fun setLessonName(lessonName:String) {
        baseMetadata.lessonName = lessonName
    }

    override fun setRecordingOrigin(origin: RecordingOrigin) {
        baseMetadata.origin = origin
    }

    /**
     * Only reseeds the lifetime counter; the per-instance reps count is left as it is.
     */
    override fun setInitialLifeTimeReps(lifeTimeReps: Int) {
        this.lifeTimeReps = lifeTimeReps
    }

    /**
     * The metadata is read when the delayed task runs, so setter calls made within that second
     * still change what gets uploaded.
     */
    override fun upload(canonicalFilePath:String,exerciseResult: ExerciseState) {
        schedulerProvider.io().scheduleDirect({
            uploadDelayed(canonicalFilePath,exerciseResult)
        },1,TimeUnit.SECONDS)
    }

    private fun uploadDelayed(canonicalFilePath:String,exerciseResult: ExerciseState) {
        // Seconds since the epoch; this same value goes into both the upload URL and the timestamp
        // header.
        baseMetadata.timestamp = (Date().time) / 1000

        val file = File(canonicalFilePath)

        // A paused attempt counts as completed as well as a finished one, so both raise the rep
        // counters.
        baseMetadata.completed =
            exerciseResult is ExerciseState.Finished || exerciseResult is ExerciseState.Paused
        if (baseMetadata.completed) {
            lifeTimeReps++
            reps++
            baseMetadata.reps = reps
        } else {
            // An incomplete attempt sends no reps entry, but the lifetime count is still sent.
            baseMetadata.reps = null
        }
        baseMetadata.lifetimeReps = lifeTimeReps

        // Only upload files that exist and are at least 8 seconds long
        if(!file.exists()) {
            AppLogger.debug("Audio file at ${file.canonicalPath} no longer exists")
            return
        } else {
            val duration = getAndroidDurationFromFile(file)
            baseMetadata.duration = duration
            // For example, a 7999 ms recording is deleted and not sent, while an 8000 ms one goes
            // on. A missing file returns before this check, after the counters have already
            // changed.
            if(duration < 8000) {
                AppLogger.debug("File ${file.canonicalPath} too short to upload, ${baseMetadata}")
                deleteFile(file)
                return
            }
        }

        // Scores come only from a Finished result that has a finalScore; any other result sends
        // none, rather than an earlier attempt's.
        val score = (exerciseResult as? ExerciseState.Finished)?.finalScore
        baseMetadata.pitchScore = score?.pitchPercentage
        baseMetadata.rhythmScore = score?.rhythmPercentage
        baseMetadata.overallScore = score?.overallPercentage
        baseMetadata.stars = score?.scaledScore
        baseMetadata.bpm = score?.bpm

        // When uploads are off, the file is neither sent nor deleted, so it stays on disk.
        if(AudioLogStorageManager.shouldUploadLogs()) {
            uploadFile(file)
        }
    }

    private fun uploadFile(audioFile:File) {
        val filename = audioFile.name

        val requestBody =
            audioFile.asRequestBody("audio/m4a".toMediaTypeOrNull())

        // The server path comes from the stamped timestamp and the random file name.
        val uploadUrl = quaritorApi.getAudioUploadUrl(baseMetadata.timestamp,filename)
        // toMap runs here, so the headers capture the metadata as it stands at this moment; the
        // callbacks run later on Retrofit's callback thread.
        quaritorApiService.uploadAudioLog(uploadUrl,requestBody,baseMetadata.toMap()).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                logUploadFailure(audioFile.canonicalPath,uploadUrl, t)
                deleteFile(audioFile)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if(response.isSuccessful) {
                    logUploadSuccess(audioFile.canonicalPath,uploadUrl)
                }
                else {
                    logUploadFailure(audioFile.canonicalPath, uploadUrl, Throwable(response.message()))
                }
                // Deletes on both success and HTTP failure, so a rejected upload is not retried
                // from this file.
                deleteFile(audioFile)
            }
        })


    }

}
