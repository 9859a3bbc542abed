/*
 * Turns an Arrangement into one TimeEvent that spans its whole length, with its time signature and
 * tempo, starting at cumulative beat -2.0.
 */
package app.music

object ArrangementMapper {
    fun toTimeEvent(arrangement: Arrangement): TimeEvent {
        return TimeEvent(
            timeSignature = arrangement.timeSignature,
            cumulativeBeats = -2.0,
            bpm = arrangement.bpm,
            _64thsLength = arrangement.totalLength
        )
    }
}

/**
 * Shorthand for ArrangementMapper.toTimeEvent on the receiver.
 */
fun Arrangement.toTimeEvent(): TimeEvent = ArrangementMapper.toTimeEvent(this)
