/*
 * Pairs a heard frequency with the TimeEvent it was heard in. pitch is re-derived on every read,
 * so changing heardFrequency changes it. onPitch starts false and is changed only by callers.
 */
package app.music

class FrequencyEvent(
    var heardFrequency: Int,
    val timeEvent: TimeEvent,
) {

    val pitch: Pitch? get() = Pitch.fromFrequency(heardFrequency)

    var onPitch = false

    override fun toString(): String =
        "FrequencyEvent: heardFrequency: $heardFrequency, isOnPitch: $onPitch, Pitch: $pitch"

}
