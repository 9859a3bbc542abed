/*
 * Builds the count-in played before an exercise, chosen by time signature. countdown picks a table
 * of count lengths in beats and matching words. buildCountdown lays them end to end in 64th-note
 * units and adds a measure marker for every extra beat of a multi-beat count. It then stretches
 * the last word and appends a closing End event. The result pairs the events with the summed count
 * length taken before that stretch.
 */
package app.music

import app.music.ArrangementType.CountdownArrangement
import app.music.ArrangementType.MeasureArrangement
import app.music.CountdownType.End
import app.music.CountdownType.Go
import app.music.CountdownType.One
import app.music.CountdownType.Ready
import app.music.CountdownType.Set
import app.music.CountdownType.Three
import app.music.CountdownType.Two
import kotlin.math.min

class CountdownBuilder(private val signature: TimeSignature) {
    /**
     * Recomputed on every read, so each read builds fresh events. A denominator other than 4 or 8
     * gets the double-six count whatever the numerator.
     */
    val countdown: Pair<List<ArrangementEvent>, Int>
        get() = when (signature.denominator) {
            4 -> selectCountdownForFour(signature.numerator)
            8 -> selectCountdownForSix(signature.numerator)
            else -> buildDoubleSixCountdown()
        }

    /**
     * For /8 signatures: 3/8 gets six one-beat counts, 6/8 gets the eight-word count, and any
     * other numerator falls back to double six.
     */
    private fun selectCountdownForSix(upper: Int): Pair<List<ArrangementEvent>, Int> = when (upper) {
        3 -> buildSixCountdown()
        6 -> buildEightCountdown()
        else -> buildDoubleSixCountdown()
    }

    /**
     * 2/4 gets four counts and 3/4 gets six; 4/4 and every other numerator get double six.
     */
    private fun selectCountdownForFour(upper: Int): Pair<List<ArrangementEvent>, Int> = when (upper) {
        2 -> buildFourCountdown()
        3 -> buildSixCountdown()
        4 -> buildDoubleSixCountdown()
        else -> buildDoubleSixCountdown()
    }

    private fun buildDoubleSixCountdown(): Pair<List<ArrangementEvent>, Int> {
        // Two two-beat counts, then four one-beat counts: eight beats in all.
        val countLengths = arrayOf(2, 2, 1, 1, 1, 1)
        val countdownTypes = arrayOf(One, Two, One, Two, Ready, Go)
        return buildCountdown(countLengths, countdownTypes)
    }

    private fun buildEightCountdown(): Pair<List<ArrangementEvent>, Int> {
        // Two three-beat counts, then six one-beat counts: twelve beats in all.
        val countLengths = arrayOf(3, 3, 1, 1, 1, 1, 1, 1)
        val countdownTypes = arrayOf(One, Two, One, Two, Three, Ready, Set, Go)
        return buildCountdown(countLengths, countdownTypes)
    }

    private fun buildSixCountdown(): Pair<List<ArrangementEvent>, Int> {
        val countLengths = arrayOf(1, 1, 1, 1, 1, 1)
        val countdownTypes = arrayOf(One, Two, Three, Ready, Set, Go)
        return buildCountdown(countLengths, countdownTypes)
    }

    private fun buildFourCountdown(): Pair<List<ArrangementEvent>, Int> {
        val countLengths = arrayOf(1, 1, 1, 1)
        val countdownTypes = arrayOf(One, Two, Ready, Go)
        return buildCountdown(countLengths, countdownTypes)
    }

    private fun buildCountdown(
        lengths: Array<Int>,
        types: Array<CountdownType>
    ): Pair<List<ArrangementEvent>, Int> {
        val events = mutableListOf<ArrangementEvent>()
        val beatLength = signature.sixtyFourthsPerBeat
        var currentIndex = 0
        var totalLength64ths = 0
        // Taking the shorter table's size means a surplus entry in either array is ignored.
        for (i in 0 until min(lengths.size, types.size)) {
            val len = beatLength * lengths[i]
            val event = ArrangementEvent(
                _64thsIndex = currentIndex,
                _64thsLength = len,
                type = CountdownArrangement(types[i])
            )
            totalLength64ths += len
            // One 'measure' event for each further beat of the count, added ahead of the count itself
            for (j in 1 until lengths[i]) {
                // With beat length b and a count starting at c, the markers sit at c+b, c+2b and
                // so on, inside the count's span. Example: a two-beat One at 0 gets one marker at
                // b.
                events += ArrangementEvent(
                    _64thsIndex = j * beatLength + currentIndex,
                    _64thsLength = beatLength,
                    type = MeasureArrangement()
                )
            }
            // Advancing by the count's own length makes the counts contiguous, so the next one
            // starts where this one ends.
            currentIndex += event._64thsLength
            events.add(event)
        }
        // Change the last countdown event length
        events.lastOrNull { it.type is CountdownArrangement }?.let {
            // Only the final word, such as Go, changes, to the 64ths that NoteValue._2XBEAT gives
            // for this signature. totalLength64ths was already summed and still holds the old
            // length.
            it._64thsLength = NoteValue._2XBEAT.toSixtyFourths(signature)
        }
        // Closing 'End' count, placed after the summed length of all countdown events
        events += ArrangementEvent(
            _64thsIndex = events.fold(0) { acc, event ->  acc + if (event.type is CountdownArrangement) { event._64thsLength } else { 0 } },
            _64thsLength = 1,
            type = CountdownArrangement(End)
        )
        // Return the full list of events and the summed length of the counts.
        return Pair(events, totalLength64ths)
    }
}
