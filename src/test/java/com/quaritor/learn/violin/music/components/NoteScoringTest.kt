/*
 * Drives the note-scoring component by hand. A subject stands in for the frequency engine, a
 * manual conductor supplies playback ticks, and a test scheduler holds the computation work. Tests
 * push heard frequencies and then ticks at given beats, and read either the grades emitted per
 * note or the score emitted at the rest. The last test replaces the arrangement with a rests-only
 * one.
 */
package com.quaritor.learn.violin.music.components

import app.conductor.ManualConductor
import app.conductor.resetSchedulers
import app.conductor.useSchedulers
import app.music.Arrangement
import app.music.ArrangementEvent
import app.music.ArrangementType.GapArrangement
import app.music.ArrangementType.PitchedArrangement
import app.music.FrequencyEvent
import app.music.GradedNoteEmitter
import app.music.NoteValue
import app.music.Pitch
import app.music.TempoEvent
import app.music.TimeEvent
import app.music.TimeSignature
import app.music.UserNoteState
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import schedulers.SchedulerProvider
import java.lang.reflect.Proxy

/**
 * A measure of A4 (440 Hz) in 4/4, then a measure of rest at which the run is scored.
 */
class NoteScoringTest {
    private val computation = TestScheduler()
    private val conductor = ManualConductor()
    private val heard = PublishSubject.create<FrequencyEvent>()
    private lateinit var scoring: NoteScoringComponent

    @Before
    fun setUp() {
        useSchedulers(computation)
        // A proxy stands in for the state repository and answers every call with null, so scoring
        // runs with no stored state.
        val noState = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StateRepository::class.java)) { _, _, _ -> null } as StateRepository
        scoring = NoteScoringComponent(GradedNoteEmitter(), SchedulerProvider(), noState, conductor, false)
        scoring.bindFrequencyEngine(object : OutputProvider<FrequencyEvent> {
            override fun observeOutput() = heard
        })
        scoring.setArrangement(Arrangement("A string", notes = listOf(
            ArrangementEvent(0, 64, PitchedArrangement(Pitch.fromFrequency(440), 0)),
            ArrangementEvent(64, 64, GapArrangement),
        )))
    }

    @After
    fun tearDown() = resetSchedulers()

    private fun at(beat: Double) = TimeEvent(TimeSignature.commonTime, beat, 60.0, 128)

    private fun hear(hz: Int, beat: Double) = heard.onNext(FrequencyEvent(hz, at(beat)))

    private fun tick(beat: Double) = conductor.ticks.onNext(at(beat))

    @Test
    fun aNoteHeardOnPitchIsMarked() {
        val grades = scoring.noteGrades.test()
        hear(440, 0.5)
        // Each reading is followed by a tick at the same beat, and the grade is read after that
        // tick.
        tick(0.5)
        val grade = grades.values().last()
        assertTrue(grade is UserNoteState.Marked)
        assertEquals(1.0, grade.userNote.getPitchScore(), 0.0)
    }

    @Test
    fun aWrongNoteIsAnnotatedUntilTheMiddleOfTheNoteThenFlagged() {
        val grades = scoring.noteGrades.test()
        hear(415, 0.5)
        tick(0.5)
        assertTrue(grades.values().last() is UserNoteState.Annotated)
        // The measure is 4 beats long, so its middle is beat 2. The tick at 2.5 passes it and
        // turns the annotation into a flag.
        tick(2.5)
        assertTrue(grades.values().last() is UserNoteState.Flagged)
    }

    @Test
    fun theRunIsScoredAtTheRestWithStarsFromPitchAndRhythm() {
        val scores = scoring.scoreSubject.test()
        hear(440, 0.5)
        tick(0.5)
        // two of the last three readings are G#4, so the next ticks are off pitch
        hear(415, 1.0)
        hear(415, 1.0)
        tick(1.0)
        tick(1.5)
        // The beat event sits at the rest, which ends the run and queues the scoring.
        // triggerActions then runs it on the test scheduler.
        scoring.onBeat(TempoEvent(TimeSignature.commonTime, NoteValue.BEAT, 60.0, 64, 128))
        computation.triggerActions()
        val score = scores.values().single()
        // Of the three ticks only the one at 0.5 was on pitch, and 1 of 3 gives 33 percent.
        assertEquals(33, score.pitchPercentage)
        assertEquals(100, score.rhythmPercentage)
        assertEquals(4, score.scaledScore)
    }

    @Test
    fun aRunWithNoPitchedNotesScoresZero() {
        scoring.setArrangement(Arrangement("rests", notes = listOf(ArrangementEvent(0, 64, GapArrangement))))
        val scores = scoring.scoreSubject.test()
        // With no pitched notes in the arrangement, the pitch percentage must still come out 0.
        scoring.onBeat(TempoEvent(TimeSignature.commonTime, NoteValue.BEAT, 60.0, 0, 64))
        computation.triggerActions()
        assertEquals(0, scores.values().single().pitchPercentage)
    }
}
