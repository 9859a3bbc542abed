/*
 * Builds a time index over a list of arrangement events. The constructor walks the events once and
 * records the lowest and highest frequency among the pitched ones. It files each event under every
 * 64th offset it covers and keeps the furthest end point as totalLength. Afterwards getNotesAt
 * answers offset lookups from that map without scanning the list again.
 */
package app.music

import app.music.ArrangementType.PitchArrangement
import app.music.ArrangementType.PitchedArrangement

/**
 * Describes the structure of a piece of music.
 * Timing is described in terms of the ArrangementEvents, based on the durations/spacing of music symbols,
 * including note heads, rests, measures and other music symbols
 */
class Arrangement(
    val title: String,
    var backtrackFilename: String? = null,
    val timeSignature: TimeSignature = TimeSignature.commonTime,
    var bpm: Double = 60.0,
    val notes: List<ArrangementEvent> = emptyList<ArrangementEvent>(),
    val musicXmlFilename: String? = null,
    var isBaseArrangement: Boolean = true,
) {
    private var keyedNotes: HashMap<Int, ArrayList<ArrangementEvent>> = HashMap<Int, ArrayList<ArrangementEvent>>()
    /**
     * Stays at Integer.MAX_VALUE, and highestPitch stays at 0, when no event carries a pitch, so
     * in that case lowestPitch is above highestPitch.
     */
    var lowestPitch: Int = Integer.MAX_VALUE
        private set
    var highestPitch: Int = 0
        private set
    var totalLength: Int = 0
        private set

    init {
        var maxTime = 0

        for (note in notes) {
            when (val type = note.type) {
                is PitchArrangement -> {
                    type.pitch?.let {
                        lowestPitch = minOf(lowestPitch, it.frequency)
                        highestPitch = maxOf(highestPitch, it.frequency)
                    }
                }
                is PitchedArrangement -> {
                    type.pitch?.let {
                        lowestPitch = minOf(lowestPitch, it.frequency)
                        highestPitch = maxOf(highestPitch, it.frequency)
                    }
                }
                else -> {}
            }

            // An event at index 8 with length 4 is filed under offsets 8, 9, 10 and 11. A length
            // of zero or less files it nowhere, though its end point still counts toward
            // totalLength.
            var index = note.index
            while (index < note.index + note.length) {
                val notes = keyedNotes[index] ?: ArrayList<ArrangementEvent>()
                notes.add(note)
                keyedNotes[index] = notes
                index++
            }

            maxTime = maxOf(maxTime, note.index + note.length)
        }
        totalLength = maxTime
    }

    fun getNotesAt(offset: Int):List<ArrangementEvent> {
        // Any offset that no event covers, including a negative one, gives a new empty list.
        return keyedNotes[offset] ?: ArrayList<ArrangementEvent>()
    }

    override fun toString(): String {
        return "Arrangement for ${title}, backtrack $backtrackFilename, musicxml $musicXmlFilename"
    }
}
