package app.music

/**
 * Collects the detected frequencies for one expected note and scores them.
 */
class UserNoteTracker(val event: ArrangementEvent) {
    val frequencyEvents = ArrayList<FrequencyEvent>()

    /**
     * Adds a frequency event to this user note
     */
    fun addFrequencyEvent(frequencyEvent: FrequencyEvent) {
        // replace the last frequency event when it belongs to the same time event
        val timeEvent = frequencyEvent.timeEvent
        // Only the latest entry is compared, so one time event keeps a single entry only while its
        // updates arrive back to back.
        if (timeEvent == frequencyEvents.lastOrNull()?.timeEvent) {
            frequencyEvents.removeAt(frequencyEvents.size - 1)
        }
        frequencyEvents.add(frequencyEvent)
    }

    fun getPitchScore(): Double {
        val nonNullFrequencies = frequencyEvents.filter { it.pitch != null }
        if (nonNullFrequencies.isEmpty()) {
            return 0.0
        }

        // Share of voiced readings that were on pitch; unvoiced readings are ignored.
        val onPitch = nonNullFrequencies.count { it.onPitch }
        return onPitch.toDouble() / nonNullFrequencies.size
    }

    fun getRhythmScore(): Double {
        if (frequencyEvents.isEmpty()) {
            return 0.0
        }
        val validFrequencies = frequencyEvents.filter { it.pitch != null }

        // count the percentage of time that was playing
        return minOf((validFrequencies.size * 1.25) / frequencyEvents.size, 1.0)
    }

    fun clearFrequencyEvents() {
        frequencyEvents.clear()
    }

    val pitch: Pitch? get() {
        // Throws ClassCastException when the event type is not PitchedArrangement.
        return (event.type as ArrangementType.PitchedArrangement).pitch
    }

    override fun toString():String {
        return "UserNote: pitchScore: ${getPitchScore()}, rhythmScore: ${getRhythmScore()}"
    }
}
