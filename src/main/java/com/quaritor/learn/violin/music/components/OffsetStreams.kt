/*
 * Publishes five timing offsets, each on its own BehaviorSubject, so an observer gets the current
 * value as soon as it subscribes. applyOffsets pushes a whole Offsets set, while each emit method
 * changes one stream alone.
 */
package com.quaritor.learn.violin.music.components

import schedulers.SchedulerProvider
import io.reactivex.subjects.BehaviorSubject

class OffsetStreams(private val schedulerProvider: SchedulerProvider)  {

    data class Offsets(val activeEventsOffset: Float, val userNoteOffset: Float,
                       val audioMetronomeOffset: Float, val visualMetronomeOffset: Float,
                       val backtrackOffset: Float)

    /**
     * key() returns defaultOffsets and exerciseClassLoad() returns zeroOffsets, which zeroes only
     * the first two fields and keeps the other three at -0.25.
     */
    companion object Defaults {
        val defaultOffsets = Offsets(0.38f, 0.00f,
                -0.25f,-0.37f, -0.25f)
        val zeroOffsets = Offsets(0f, 0f,
                -0.25f,-0.25f, -0.25f)

        fun key() = defaultOffsets
        fun exerciseClassLoad() = zeroOffsets
    }

    val activeEventsSubject: BehaviorSubject<Float> = BehaviorSubject.create()
    val userNoteSubject: BehaviorSubject<Float> = BehaviorSubject.create()
    val audioMetronomeSubject: BehaviorSubject<Float> = BehaviorSubject.create()
    val visualMetronomeSubject: BehaviorSubject<Float> = BehaviorSubject.create()
    val backtrackSubject: BehaviorSubject<Float> = BehaviorSubject.create()

    /**
     * Emits in a different order from the constructor fields, with the user note fourth; an
     * observer combining the streams can see old and new values mixed until all five are sent.
     */
    fun applyOffsets(offsets: Offsets) {
        emitActiveEventsOffset(offsets.activeEventsOffset)
        emitAudioMetronomeOffset(offsets.audioMetronomeOffset)
        emitVisualMetronomeOffset(offsets.visualMetronomeOffset)
        emitUserNoteOffset(offsets.userNoteOffset)
        emitBacktrackOffset(offsets.backtrackOffset)
    }

    fun emitActiveEventsOffset(offset: Float) {
        activeEventsSubject.onNext(offset)
    }

    fun emitUserNoteOffset(offset: Float) {
        userNoteSubject.onNext(offset)
    }

    fun emitAudioMetronomeOffset(offset: Float) {
        audioMetronomeSubject.onNext(offset)
    }

    fun emitVisualMetronomeOffset(offset: Float) {
        visualMetronomeSubject.onNext(offset)
    }

    fun emitBacktrackOffset(offset: Float) {
        backtrackSubject.onNext(offset)
    }
}
