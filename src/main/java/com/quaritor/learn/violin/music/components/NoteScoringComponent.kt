/*
 * Scores a player's notes against the current arrangement. Raw pitch readings from a frequency
 * engine go into a three-slot queue. On each time event, the queue's most common frequency becomes
 * one smoothed reading, which is added to the tracker of every pitched note due at that moment,
 * graded and published. Beats that land on a rest feed a throttled stream that turns all trackers
 * into an ExerciseFinalScore, updates the last and best scores, and clears the trackers for the
 * next pass. Results reach subscribers through the public subjects, on the main or computation
 * scheduler.
 */
package com.quaritor.learn.violin.music.components

import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import app.conductor.Conductor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import app.music.Arrangement
import app.music.ArrangementEvent
import app.music.ArrangementType as ArrangementEventType
import app.music.ExerciseScore as ExerciseFinalScore
import app.music.FrequencyEvent
import app.music.GradedNoteEmitter
import app.music.NoteValue
import app.music.Pitch
import app.music.TempoEvent
import app.music.TimeEvent
import app.music.UserNoteTracker as UserNote
import app.music.UserNoteState
import io.reactivex.Observable
import schedulers.SchedulerProvider

/**
 * This class tracks the user's notes throughout the course of an arrangement and scores the last arrangement.
 */
class NoteScoringComponent(noteGrader: GradedNoteEmitter,
                           schedulerProvider: SchedulerProvider,
                           private val stateRepository: StateRepository,
                           conductor: Conductor, private val autoRun: Boolean) :
    ArrangementComponent(schedulerProvider, conductor) {

    private var noteGrader: GradedNoteEmitter = noteGrader
    /**
     * Groups readings by heardFrequency so eachCount yields how many times each frequency occurs
     * in the queue.
     */
    private class FrequencyGrouping(private val source: MutableList<FrequencyEvent>) : Grouping<FrequencyEvent, Int> {
        override fun keyOf(element: FrequencyEvent): Int {
            return element.heardFrequency
        }

        override fun sourceIterator(): Iterator<FrequencyEvent> {
            return source.iterator()
        }
    }

    /**
     * Read from the grader on every access, so a replaced grader's stream is picked up.
     */
    val noteGrades: Observable<UserNoteState> get() = noteGrader.getGradedNotes()

    @Volatile private var arrangementEventToUserNoteMap = HashMap<ArrangementEvent, UserNote>()

    val frequencyEvents: PublishSubject<FrequencyEvent> = PublishSubject.create<FrequencyEvent>()
    val userNoteSubject: PublishSubject<UserNote> = PublishSubject.create<UserNote>()

    /**
     * Keyed by run index, so a later score for the same index overwrites the earlier one.
     */
    private val scoresByIndex = HashMap<Int, ExerciseFinalScore>()
    private var lastScore: ExerciseFinalScore? = null
    private var bestScore: ExerciseFinalScore? = null

    val scoreSubject: PublishSubject<ExerciseFinalScore> = PublishSubject.create<ExerciseFinalScore>()
    val bestScoreSubject: PublishSubject<ExerciseFinalScore> = PublishSubject.create<ExerciseFinalScore>()
    private val tempoSubject: PublishSubject<TempoEvent> = PublishSubject.create<TempoEvent>()
    /**
     * Holds at most three readings, the newest last. It is emptied whenever the expected pitch
     * changes and on every reset.
     */
    @Volatile private var recentFrequencies = LinkedBlockingQueue<FrequencyEvent>(3)

    /**
     * Takes a snapshot of the queue and returns the frequency heard most often, or -1 when the
     * queue is empty. For example, readings 440, 442, 440 count as {440: 2, 442: 1}, giving 440.
     * On a tie, maxByOrNull keeps the first maximum it meets.
     */
    private fun mostFrequentNote(): Int {
        var mostFreqNote = -1
        val iterator = recentFrequencies.toMutableList()
        FrequencyGrouping(iterator).eachCount()
            .maxByOrNull { it.value }?.let {
                mostFreqNote = it.key
            }

        return mostFreqNote
    }

    @Volatile private var paused = false

    /**
     * Expected pitch at the last raw reading, used to spot a change of note.
     */
    private var lastPitch: Pitch? = null

    /**
     * Subscribes to the tempo stream at construction, before any beat can arrive.
     */
    init {
        setupScoring()
    }

    /**
     * Keeps the same trackers but empties their frequency events, so scoring restarts without
     * rebuilding them from the arrangement.
     */
    private fun resetUserNotes() {
        val empty = HashMap<ArrangementEvent, UserNote>()
        arrangementEventToUserNoteMap.forEach {
            val noteTracker = it.value
            noteTracker.clearFrequencyEvents()
            empty[it.key] = noteTracker
        }
        arrangementEventToUserNoteMap = empty
        clearRecentFrequencies()
    }

    /**
     * False when no arrangement is bound; otherwise true only if a gap event sits at this 64ths
     * index.
     */
    private fun hasRestAt(index: Int): Boolean {
        val arrangement = baseArrangement
        if (arrangement != null) {
            val gaps = arrangement.getNotesAt(index)
                .filter {
                    it.type is ArrangementEventType.GapArrangement
                }
            return gaps.isNotEmpty()
        }
        return false
    }

    private fun publishScore(beatIndex: Int, bpm: Int) {
        // Takes a snapshot of the trackers now, before resetUserNotes clears their events.
        val localCurrentScore = ExerciseFinalScore(beatIndex, arrangementEventToUserNoteMap.values.toTypedArray(), bpm)
        lastScore = localCurrentScore
        // The -1.0 fallback makes the first score the best. The strict comparison means a tie
        // keeps the earlier best.
        bestScore = if (localCurrentScore.overallScore > (bestScore?.overallScore
                ?: -1.0)) localCurrentScore else bestScore
        scoresByIndex[beatIndex] = localCurrentScore
        resetUserNotes()

        // Emits off the caller's thread, and only after the reset has run.
        schedulerProvider.computation().scheduleDirect {
            this.scoreSubject.onNext(localCurrentScore)
            bestScore?.let { bestScoreSubject.onNext(it) }
        }
    }

    private fun clearRecentFrequencies() {
        recentFrequencies.clear()
    }

    override fun tempoInterval(): NoteValue {
        return NoteValue.BEAT
    }

    private fun setupScoring() {
        // publish a score for the tempo events, at most one every 5 seconds
        val disposable = tempoSubject.throttleFirst(5, TimeUnit.SECONDS)
            .subscribe { runState ->
                publishScore(runState.runIndex, runState.bpm.toInt())
            }
        disposable.addTo(compositeDisposable)
    }

    /**
     * Respond to a new arrangement.  The new tracker should bind to the Arrangement and only be
     * responsible for the notes in the Arrangement
     *
     * @param arrangement The new arrangement
     */
    override fun onArrangement(arrangement: Arrangement) {
        // reset the tracked notes
        arrangementEventToUserNoteMap.clear()
        // Builds a copy of the arrangement holding only pitched events, so rests never get
        // trackers.
        Arrangement(arrangement.title, arrangement.backtrackFilename,
            arrangement.timeSignature, arrangement.bpm, arrangement.notes
                .filter {
                    it.type is ArrangementEventType.PitchedArrangement
                }).notes.forEach {
            arrangementEventToUserNoteMap[it] = UserNote(it)
        }
    }

    /**
     * Respond to the beat
     *
     * @param beat The beat value from the metronome
     */
    override fun onBeat(beat: TempoEvent) {
        // Only beats that fall on a rest can trigger scoring.
        if (hasRestAt(beat.get64thsIndex())) {
            tempoSubject.onNext(beat)
        }
    }

    /**
     * Respond to a pause
     *
     * @param paused True if paused
     */
    override fun onPause(paused: Boolean) {
        super.onPause(paused)
        this.paused = paused
    }

    /**
     * Respond to a reset
     *
     */
    override fun onReset() {
        super.onReset()
        resetUserNotes()
    }

    /**
     * Respond to the time index
     *
     * @param time The time index from the time provider
     */
    override fun onTime(time: TimeEvent) {
        // Converts the beat position to a 64ths index, truncating toward zero. For example, if
        // sixtyFourthsPerBeat were 16, beatInRun 2.5 would give index 40.
        val sixtyFourthsIndex =
            (time.beatInRun * time.timeSignature.sixtyFourthsPerBeat).toInt()
        val arrangement = baseArrangement
        if (arrangement != null) {
            val pitchedNotes = arrangement.getNotesAt(sixtyFourthsIndex).filter {
                it.type is ArrangementEventType.PitchedArrangement
            }
            // The value is -1 when nothing has been heard yet. The smoothed event is still
            // published below.
            val heardFreq = mostFrequentNote()

            val filteredFrequencyEvent = FrequencyEvent(heardFreq, time)

            pitchedNotes.forEach {
                val userNote = arrangementEventToUserNoteMap[it]
                // Skips trackers without a pitch, and skips everything while the queue is empty.
                if (userNote?.pitch != null && recentFrequencies.isNotEmpty()) {
                    val onPitchCount = recentFrequencies.count { freq -> freq.onPitch }
                    // A note counts as hit only if at least half of the recent readings were on
                    // pitch and the most common frequency maps to the expected pitch. For example,
                    // 2 of 3 readings gives 0.67, which passes.
                    val percentOnPitch = onPitchCount.toDouble() / recentFrequencies.size
                    if (percentOnPitch >= 0.5 && Pitch.FACTORY.fromFrequency(heardFreq) == userNote.pitch) {
                        filteredFrequencyEvent.onPitch = true
                    }
                    userNote.addFrequencyEvent(filteredFrequencyEvent)

                    arrangementEventToUserNoteMap[it] = userNote
                    // The grade is computed before the tracker is broadcast.
                    noteGrader.gradeUserNote(userNote, time)
                    userNoteSubject.onNext(userNote)
                }
            }
            // Runs on every time event while an arrangement is bound, whether or not any note was
            // due.
            schedulerProvider.mainThread().scheduleDirect {
                frequencyEvents.onNext(filteredFrequencyEvent)
            }
        }

    }

    /**
     * Marks each raw reading against the pitched notes due at its time, then queues it for onTime
     * to smooth.
     */
    fun bindFrequencyEngine(frequencyEngine: OutputProvider<FrequencyEvent>) {
        // bind to the frequency engine
        val disposable = frequencyEngine.observeOutput()
            .subscribe { m ->
                val sixtyFourthsIndex =
                    (m.timeEvent.beatInRun * m.timeEvent.timeSignature.sixtyFourthsPerBeat).toInt()
                val arrangement = baseArrangement
                if (arrangement != null) {
                    val pitches = arrangement.getNotesAt(sixtyFourthsIndex).filter {
                        it.type is ArrangementEventType.PitchedArrangement
                    }
                    pitches.forEach {
                        val pitchedArrangement =
                            it.type as ArrangementEventType.PitchedArrangement
                        val pitch = pitchedArrangement.pitch
                        if (pitch != null) {
                            // Clearing here stops samples from the previous note from influencing
                            // the new one.
                            if (pitch != lastPitch)
                                recentFrequencies.clear()

                            if (pitch == m.pitch)
                                m.onPitch = true

                            // In auto-run mode the reading is overwritten with the expected
                            // frequency, so every note scores as played correctly.
                            if (isAutoRun()) {
                                m.heardFrequency = pitch.frequency
                                m.onPitch = true
                            }
                        }
                        // Also set when the expected pitch is null, so the next real pitch counts
                        // as a change.
                        lastPitch = pitch
                    }

                    // the queue is bounded, so drop the oldest events until the new one fits
                    while(!recentFrequencies.offer(m))
                        recentFrequencies.poll()
                }

            }
        // Registers the subscription so it is disposed together with the component.
        addDisposable(disposable)
    }

    fun isAutoRun(): Boolean {
        return autoRun
    }

}
