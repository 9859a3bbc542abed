/*
 * Checks that the arrangement frequency service reports the pitch of a recorded tone. Each case
 * writes a one-second sine wave to a WAV file, points the microphone at it through a system
 * property, starts playback and sends one tick. It expects exactly one reported frequency, within
 * 1 Hz of the tone.
 */
package com.quaritor.learn.violin.music.components

import android.app.Application
import app.conductor.ManualConductor
import app.conductor.NoDebounce
import app.conductor.PlaybackState
import app.conductor.resetSchedulers
import app.conductor.useSchedulers
import app.music.TimeEvent
import app.music.TimeSignature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import schedulers.SchedulerProvider
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/**
 * The frequency service's external funs run the native library's replacement, whose microphone
 * plays the WAV file named by the quaritor.mic.wav system property.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PitchDetectionTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() = useSchedulers()

    @After
    fun tearDown() {
        resetSchedulers()
        // Clearing the property keeps a later test from reading this test's file.
        System.clearProperty("quaritor.mic.wav")
    }

    private fun tone(hz: Double, rate: Int = 44100): File {
        // The buffer holds a 44-byte header plus one second of mono 16-bit samples at 2 bytes
        // each, which is 88,244 bytes at 44,100 Hz.
        val data = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN)
        // This is the standard WAV header. The RIFF size is 36 plus the data bytes, followed by a
        // 16-byte PCM format chunk with 1 channel, the sample rate, a byte rate of rate × 2, block
        // align 2 and 16 bits per sample.
        data.put("RIFF".toByteArray()).putInt(36 + rate * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(rate * 2)
        // An amplitude of 12000 stays within the 16-bit sample range.
        for (i in 0 until rate) data.putShort((12000 * sin(2 * PI * hz * i / rate)).toInt().toShort())
        return folder.newFile("${hz}Hz.wav").apply { writeBytes(data.array()) }
    }

    private fun heardFrequency(wav: File): Int {
        System.setProperty("quaritor.mic.wav", wav.path)
        val conductor = ManualConductor()
        val service = ArrangementFrequencyEventService(SchedulerProvider(), RuntimeEnvironment.getApplication(), NoDebounce, conductor)
        val heard = service.observeOutput().map { it.heardFrequency }.test()
        conductor.states.onNext(PlaybackState.START)
        conductor.ticks.onNext(TimeEvent(TimeSignature.commonTime, 0.0, 60.0, 64))
        return heard.values().single()
    }

    @Test
    fun theMicrophoneHearsThePitchOfTheRecording() {
        assertEquals(440.0, heardFrequency(tone(440.0)).toDouble(), 1.0)
        assertEquals(196.0, heardFrequency(tone(196.0)).toDouble(), 1.0)
    }
}
