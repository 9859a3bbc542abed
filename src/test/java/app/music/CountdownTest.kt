/*
 * Checks the count-in that CountdownBuilder makes for several time signatures, as pairs of index
 * and call. It plays a 2/4 count-in through CountdownComponent under ManualConductor and
 * synchronous schedulers. It also checks where a playboard arrangement's closing rest falls after
 * its count-in.
 */
package app.music

import android.content.ContextWrapper
import app.conductor.ManualConductor
import app.conductor.resetSchedulers
import app.conductor.useSchedulers
import app.music.CountdownType.End
import app.music.CountdownType.Go
import app.music.CountdownType.One
import app.music.CountdownType.Ready
import app.music.CountdownType.Set
import app.music.CountdownType.Three
import app.music.CountdownType.Two
import com.quaritor.learn.violin.model.sob.ExerciseDefaultVisual
import com.quaritor.learn.violin.model.sob.ExerciseModel
import com.quaritor.learn.violin.model.sob.LocalizedStringModel
import com.quaritor.learn.violin.music.components.CountdownComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import schedulers.SchedulerProvider

class CountdownTest {
    /**
     * Keeps only countdown events from the builder's list, as (index, call) pairs sorted by index;
     * all other event types are dropped.
     */
    private fun counts(signature: TimeSignature): List<Pair<Int, CountdownType>> =
        CountdownBuilder(signature).countdown.first
            .mapNotNull { event -> (event.type as? ArrangementType.CountdownArrangement)?.let { event.index to it.countdownType } }
            .sortedBy { it.first }

    @Test
    fun twoFourCountsOneTwoReadyGo() {
        // Indices are in sixty-fourths, so a quarter beat is 16. In 2/4, One and Two fill the
        // first bar and Ready and Go the second. End falls an eighth after Go, at 48 + 8 = 56.
        assertEquals(listOf(0 to One, 16 to Two, 32 to Ready, 48 to Go, 56 to End), counts(TimeSignature(2, 4)))
    }

    @Test
    fun threeFourAndThreeEightCountToThreeThenReadySetGo() {
        // 3/4 steps by 16 and 3/8 by 8, one eighth-note beat. End falls half a beat after Go in
        // each: 80 + 8 = 88 and 40 + 4 = 44.
        assertEquals(listOf(0 to One, 16 to Two, 32 to Three, 48 to Ready, 64 to Set, 80 to Go, 88 to End), counts(TimeSignature(3, 4)))
        assertEquals(listOf(0 to One, 8 to Two, 16 to Three, 24 to Ready, 32 to Set, 40 to Go, 44 to End), counts(TimeSignature(3, 8)))
    }

    @Test
    fun fourFourCountsTwoSlowCountsThenOneTwoReadyGoAndOtherSignaturesFollowIt() {
        // 4/4 makes two half-bar calls at 0 and 32, then quarter calls from 64 on. 5/4 produces
        // this same list.
        val fourFour = listOf(0 to One, 32 to Two, 64 to One, 80 to Two, 96 to Ready, 112 to Go, 120 to End)
        assertEquals(fourFour, counts(TimeSignature.commonTime))
        assertEquals(fourFour, counts(TimeSignature(5, 4)))
        // The second value is the count-in length: two 4/4 bars, 2 × 64 = 128 sixty-fourths.
        assertEquals(128, CountdownBuilder(TimeSignature.commonTime).countdown.second)
    }

    @Test
    fun sixEightCountsTwoDottedCountsThenOneTwoThreeReadySetGo() {
        // 6/8 opens with two dotted-quarter calls 24 apart, then eighth calls 8 apart from 48 on.
        // End falls 4 after Go, at 92.
        assertEquals(
            listOf(0 to One, 24 to Two, 48 to One, 56 to Two, 64 to Three, 72 to Ready, 80 to Set, 88 to Go, 92 to End),
            counts(TimeSignature(6, 8))
        )
    }

    @Test
    fun theCountdownComponentCallsEachCountOnItsSixtyFourth() {
        useSchedulers()
        try {
            val signature = TimeSignature(2, 4)
            val component = CountdownComponent(SchedulerProvider(), ManualConductor())
            component.setArrangement(Arrangement("count-in", timeSignature = signature, notes = CountdownBuilder(signature).countdown.first))
            // a count is sent on every sixty-fourth it covers; the exercise screen keeps the changes
            val called = component.countdownSubject.distinctUntilChanged().test()
            // Beats 0 to 63 span both 2/4 bars of the count-in, 2 × 32 sixty-fourths, which takes
            // them past End at 56.
            for (index in 0 until 64) component.onBeat(TempoEvent(signature, NoteValue.SIXTYFOURTH, 60.0, index, 64))
            // distinctUntilChanged collapses the repeats, so each call appears once and in order.
            called.assertValues(One, Two, Ready, Go, End)
        } finally {
            resetSchedulers()
        }
    }

    @Test
    fun thePlayboardArrangementEndsRightAfterItsNotes() {
        val exercise = ExerciseModel(LocalizedStringModel(emptyMap()), ExerciseDefaultVisual.PLAYBOARD, 60.0, "4/4",
            listOf(440, 494), emptyList(), listOf(16f, 16f), emptyList(), "", ByteArray(0), "", ByteArray(0))
        val arrangement = ArrangementFactory.buildPlayboardArrangement(ContextWrapper(null), exercise, "scale")
        // the count-in takes 128 sixty-fourths and the two notes 32 each
        val end = arrangement.notes.single { it.type == ArrangementType.RestArrangement }
        // The rest runs from the end of the count-in at 128 to the end of the two notes, 128 + 2 ×
        // 32 = 192.
        assertEquals(128 to 192, end.index to end.index + end.length)
    }
}
