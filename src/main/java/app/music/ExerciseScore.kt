/*
 * Averages each user note's pitch and rhythm scores once, when the object is built, and exposes
 * them as fractions, rounded percentages and a scaled score. The notes are not read again
 * afterward.
 */
package app.music

import kotlin.math.roundToInt

class ExerciseScore(
    val run: Int,
    private val userNotes: Array<UserNoteTracker>,
    val bpm: Int,
) {
    /**
     * Mean pitch score over all notes. Later changes to the trackers are not reflected here.
     */
    var pitchScore = 0.0
        private set
    var rhythmScore = 0.0
        private set

    init {
        var pitchSum = 0.0
        var rhythmSum = 0.0
        for (note in userNotes) {
            pitchSum += note.getPitchScore()
            rhythmSum += note.getRhythmScore()
        }
        // With no notes the scores stay at 0.0, since 0.0 / 0 would be NaN and the percentage
        // getters would then throw on roundToInt.
        if (userNotes.isNotEmpty()) {
            pitchScore = pitchSum / userNotes.size
            rhythmScore = rhythmSum / userNotes.size
        }
    }

    /**
     * Plain mean of the two averages: pitch 0.8 and rhythm 0.6 give 0.7.
     */
    val overallScore: Double
        get() = (pitchScore + rhythmScore) / 2

    val overallPercentage: Int
        get() = toPercent(overallScore).roundToInt()

    val pitchPercentage: Int
        get() = toPercent(pitchScore).roundToInt()

    val rhythmPercentage: Int
        get() = toPercent(rhythmScore).roundToInt()

    /**
     * Overall score times six, rounded: 0.7 gives 4.2, which rounds to 4.
     */
    val scaledScore: Int
        get() = (overallScore * 6).roundToInt()

    override fun toString(): String {
        return "ExerciseFinalScore for run: $run-> pitchScore: $pitchScore, rhythmScore: $rhythmScore, overallPercentage: $overallPercentage,bpm: $bpm"
    }

    companion object {
        /**
         * Scales without rounding; the getters round afterward, so 0.756 becomes 75.6 and then 76.
         */
        fun toPercent(n: Double): Double = n * 100.0
    }
}
