/*
 * Exercises the asset downloader and the audio-log uploader against the backend replacement
 * through ContentFixture. A backing track must land in the cache folder with the served bytes.
 * Recordings are uploaded with their metadata as headers, which the tests read back from the audio
 * logs the backend received. Durations come from Robolectric's media metadata shadow, keyed by
 * file path, so no real audio is needed.
 */
package com.quaritor.learn.violin.model.audio

import android.app.Application
import android.media.MediaMetadataRetriever
import app.conductor.PracticeSession.ExerciseMode
import app.music.ExerciseScore
import app.music.ExerciseState
import app.network.AppUrlProvider
import backend.content
import com.quaritor.learn.violin.model.ContentFixture
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioLogUploaderImpTest {

    private val fixture = ContentFixture()
    private val context = fixture.context

    @After
    fun stop() = fixture.stop()

    @Test
    fun aBackingTrackIsDownloadedIntoTheCache() {
        val downloader = AssetDownloaderImp(fixture.assetService, fixture.schedulers, context)

        val response = downloader
            .downloadAssetForRequest(AssetDownloader.Request(AssetDownloader.Type.BACKTRACK, "d_major_scale_backing.mp3", "r1"))
            .timeout(10, TimeUnit.SECONDS)
            .blockingGet() as AssetDownloader.Response.Success

        val file = File(response.downloadedFilePath)
        // Canonical paths are compared on both sides, so relative parts or links cannot make the
        // same folder compare as different.
        assertEquals(File(context.cacheDir, AssetDownloader.BACKTRACK_FOLDER).canonicalPath, file.parentFile!!.canonicalPath)
        assertArrayEquals(ContentFixture.asset("d_major_scale_backing.mp3"), file.readBytes())
    }

    @Test
    fun recordingsOfAtLeastEightSecondsAreUploadedWithTheirMetadata() {
        val uploader = AudioLogUploaderImp(AudioLogMetadata(), AppUrlProvider("c", "prod", "prod"), fixture.assetService, context, fixture.schedulers)
        uploader.setRecordingOrigin(RecordingOrigin.PLAYBOARD)
        uploader.setExerciseMode(ExerciseMode.PERFORM)
        uploader.setLessonName("Perform: D major scale")
        // 7999 ms and 8000 ms sit on either side of the limit. Only the recording of 8000 ms or
        // more may be uploaded.
        val short = recording("short.m4a", durationMs = 7999)
        val long = recording("long.m4a", durationMs = 8000)

        uploader.upload(short.canonicalPath, ExerciseState.Paused)
        uploader.upload(long.canonicalPath, ExerciseState.Paused)

        // Waits for one log. The extra pause inside awaitAudioLogs gives the short recording time
        // to arrive, so the size check below would see it if it were sent.
        val logs = awaitAudioLogs(1)
        assertEquals(1, logs.size)
        assertEquals("long.m4a", logs[0].path.substringAfterLast("/"))
        assertArrayEquals(long.readBytes(), logs[0].body)
        // Metadata travels as x-amz-meta- headers, so each value is compared as a string.
        assertEquals("8000", logs[0].headers["x-amz-meta-duration"])
        assertEquals("perform", logs[0].headers["x-amz-meta-activity"])
        // The header must carry the lesson name set above with its colon dropped.
        assertEquals("Perform D major scale", logs[0].headers["x-amz-meta-lesson-name"])
        assertEquals("2", logs[0].headers["x-amz-meta-reps"])
    }

    @Test
    fun anAttemptWithoutAScoreSendsNoneOfTheAttemptBefore() {
        val uploader = AudioLogUploaderImp(AudioLogMetadata(), AppUrlProvider("c", "prod", "prod"), fixture.assetService, context, fixture.schedulers)

        // A finished state whose score includes 92, which must come back as the bpm header.
        uploader.upload(recording("scored.m4a", durationMs = 9000).canonicalPath, ExerciseState.Finished(ExerciseScore(1, emptyArray(), 92)))
        assertEquals("92", awaitAudioLogs(1)[0].headers["x-amz-meta-bpm"])
        uploader.upload(recording("paused.m4a", durationMs = 9000).canonicalPath, ExerciseState.Paused)

        // The second upload must carry no bpm or pitch score. Values from the scored upload before
        // it must not be reused.
        val paused = awaitAudioLogs(2).single { it.path.endsWith("paused.m4a") }
        assertNull(paused.headers["x-amz-meta-bpm"])
        assertNull(paused.headers["x-amz-meta-pitch-score"])
    }

    private fun recording(name: String, durationMs: Long): File {
        // The content is compared byte for byte with the uploaded body, while the duration comes
        // from the shadow registration on the next line.
        val file = File(context.filesDir, name).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
        return file
    }

    /** The upload call returns at once and the request goes out in the background. */
    private fun awaitAudioLogs(count: Int): List<backend.Content.AudioLog> {
        // The backend's list of received audio logs, filled as requests arrive on other threads.
        val logs = fixture.backend.server.content.audioLogs
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms until the count is reached or 10 s have passed. A timeout is caught by
        // the caller's size checks.
        while (logs.size < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // A further 200 ms lets any extra, unwanted upload arrive before the snapshot is taken.
        Thread.sleep(200)
        // Copies the list, so later arrivals cannot change what the caller checks.
        return logs.toList()
    }
}
