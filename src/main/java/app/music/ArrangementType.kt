/*
 * Closed set of kinds an ArrangementEvent can carry. Some carry a pitch, track name, countdown
 * word or index; the rest are singletons with no data.
 */
package app.music

sealed class ArrangementType {
    /**
     * These classes don't override equals, so two instances with the same pitch and index are
     * unequal, and so are events that hold them.
     */
    class PitchedArrangement(val pitch: Pitch?, val arrangementIndex: Int) : ArrangementType()
    class PitchArrangement(val pitch: Pitch?) : ArrangementType()
    class TrackNameArrangement(val trackName: String) : ArrangementType()
    class CountdownArrangement(val countdownType: CountdownType) : ArrangementType()
    object StartArrangement : ArrangementType()
    object RestArrangement : ArrangementType()
    class MeasureArrangement(val arrangementIndex: Int? = null) : ArrangementType()
    object TieArrangement : ArrangementType()
    object GapArrangement : ArrangementType()
    object SilenceArrangement : ArrangementType()
}
