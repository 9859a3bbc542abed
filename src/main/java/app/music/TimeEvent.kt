package app.music

class TimeEvent(
    val timeSignature: TimeSignature,
    val cumulativeBeats: Double,
    val bpm: Double,
    val _64thsLength: Int,
    val dBeats: Double = 0.0
) {
    /**
     * The number of beats in the repeating sequence for this TimeEvent
     */
    val lengthInBeats: Double get() = _64thsLength.toDouble() / timeSignature.sixtyFourthsPerBeat

    /**
     * The repetition of beats that this TimeEvent falls on
     */
    val run: Int = ((cumulativeBeats / lengthInBeats) + 1).toInt()

    /**
     * The beat relative to the start of the repetition (referred to as the "run") that this TimeEvent falls on
     */
    val beatInRun: Double = (cumulativeBeats % lengthInBeats)

    /**
     * The number of sixty-fourth notes contained in the cumulative beats for this TimeEvent
     */
    val cumulative64thsIndex = (cumulativeBeats * timeSignature.sixtyFourthsPerBeat).toInt()

    /**
     * The _64th index in the repeating sequence for this TimeEvent
     */
    val _64thsIndexInRun: Int get() = cumulative64thsIndex % _64thsLength
    fun get64thsIndexInRun(): Int = _64thsIndexInRun

    fun plusSeconds(dt: Double): TimeEvent {
        val deltaBeats = (dt * bpm) / 60
        return TimeEvent(timeSignature, cumulativeBeats + deltaBeats, bpm, _64thsLength, deltaBeats)
    }

    fun withOffset(offset: Double): TimeEvent {
        val cumulativeBeats = cumulativeBeats + (offset * bpm / 60)
        return TimeEvent(timeSignature, cumulativeBeats, bpm, _64thsLength, dBeats)
    }

    override fun toString(): String {
        return "TimeEvent: beats: $beatInRun, cumulativeBeats: $cumulativeBeats, lengthInBeats: $lengthInBeats, bpm: $bpm, _64thsLength: $_64thsLength, _64thsLength: $_64thsLength, _64thsCumulativeIndex $cumulative64thsIndex, for run: $run"
    }
}
