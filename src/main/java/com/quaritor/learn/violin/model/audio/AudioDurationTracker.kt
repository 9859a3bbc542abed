/*
 * Accumulates elapsed wall-clock milliseconds across pause and resume cycles. startTime resets the
 * total, and pauseTime adds the time since the last start or resume. stopTime pauses if needed and
 * returns the total. All methods are synchronized, so related atomics change together.
 */
package com.quaritor.learn.violin.model.audio

import logging.AppLogger
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject

class AudioDurationTracker @Inject constructor() {

    private val cumulativeTime: AtomicLong = AtomicLong()
    private val startTime: AtomicLong = AtomicLong()
    private val isPaused = AtomicBoolean()

    val currentCumulativeTime: Long
        @Synchronized get() = cumulativeTime.get()

    @Synchronized
    fun pauseTime() {
        if (startTime.get() == 0L) {
            AppLogger.error("Timer not started")
            return
        }
        if (isPaused.get()) return
        // For example, started at 1000 and paused at 4000, this adds 3000.
        val elapsedTime = Date().time - startTime.get()
        cumulativeTime.addAndGet(elapsedTime)
        isPaused.set(true)
    }

    @Synchronized
    fun resumeTime() {
        // Only a new start stamp is set, so time spent paused is never counted.
        startTime.set(Date().time)
        isPaused.set(false)
    }

    @Synchronized
    fun startTime() {
        cumulativeTime.set(0L)
        startTime.set(Date().time)
        isPaused.set(false)
    }

    @Synchronized
    fun stopTime(): Long {
        // This returns 0 if the timer was never started, without logging.
        if (startTime.get() == 0L) {
            return 0L
        }
        if (!isPaused.get())
            pauseTime()
        return cumulativeTime.get()
    }
}
