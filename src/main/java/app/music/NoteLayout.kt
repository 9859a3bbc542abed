/*
 * Maps pitches and detected frequencies to vertical positions in a stack of semitone blocks, with
 * highestPitch at the top and lowestPitch at the bottom. Setting height runs layoutBlocks, which
 * fits blockHeight and topMargin to that height. getPitchBounds and frequencyToY then read those
 * values; width plays no part in the layout.
 */
package app.music

import com.quaritor.learn.violin.view.lessoncomponents.feedback.ArrangementNoteScreenBounds
import kotlin.math.max
import kotlin.math.min

class NoteLayout(
    private val lowestPitch: Pitch,
    private val highestPitch: Pitch,
    blockHeight: Float,
    private var blockStrokes: Float
) {
    var width = 500f

    var height = 1000f
        set(value) {
            field = value
            // Only height triggers a relayout, so changing blockStrokes or padding takes effect on
            // the next height change.
            layoutBlocks()
        }

    var blockHeight: Float = blockHeight
        private set

    private var topMargin = 15f
    private var padding: Float = 0f

    /**
     * Inclusive count of semitones, so it is at least 1 and never divides by zero below.
     */
    val pitchCount: Int
        get() = lowestPitch.distanceTo(highestPitch)

    var layoutPadding: Float
        get() = padding
        set(value) {
            padding = value
        }

    private fun layoutBlocks() {
        // Because of the min below, blockHeight can only shrink, never grow back. For example,
        // with height 1000, strokes 2, 10 pitches and margin 15, the fit is 95, so a blockHeight
        // of 40 stays 40.
        var maxBlockHeight = (height - blockStrokes * pitchCount - 2 * topMargin) / pitchCount
        maxBlockHeight = min(blockHeight, maxBlockHeight)
        blockHeight = maxBlockHeight
        val totalNoteSpacing = maxBlockHeight + blockStrokes
        val contentHeight = totalNoteSpacing * pitchCount
        // This centres the stack: with spacing 42 and 10 pitches the content is 420, so topMargin
        // becomes 290. The next relayout subtracts this new margin.
        topMargin = (height - contentHeight) / 2.0f
    }

    fun frequencyToY(frequency: Int): Float {
        val pitch = Pitch.snapToPitch(frequency) ?: Pitch.lowest

        val p0: Pitch
        val p1: Pitch

        // Picks the semitone pair that brackets the frequency: the snapped pitch and its upper
        // neighbour, or its lower neighbour and the snapped pitch.
        if (frequency >= pitch.frequency) {
            p0 = pitch
            p1 = Pitch.fromScaleIndex(p0.semitoneIndex + 1) ?: Pitch.highest
        } else {
            p1 = pitch
            p0 = Pitch.fromScaleIndex(pitch.semitoneIndex - 1) ?: Pitch.lowest
        }

        // Calculate where within the 2 pitches this particular frequency falls, from 0.0 to 1.0
        val frequencyRange = p1.frequency - p0.frequency
        // This is 1 at p0 and 0 at p1, so the interpolated y is y0 at p0 and y1 at p1.
        val relativePosition = 1.0 - (frequency - p0.frequency).toDouble() / frequencyRange

        val y0 = getPitchBounds(p0).top
        val y1 = getPitchBounds(p1).top
        val relativeY = y1 + relativePosition.toFloat() * (y0 - y1) + blockHeight * 0.5f
        // The half block centres the point in its block; the result is then clamped to the padded
        // view.
        return  max(0f + padding, min(relativeY, height - padding))
    }

    fun getPitchBounds(pitch: Pitch): ArrangementNoteScreenBounds {
        val pitchOffset = highestPitch.semitoneIndex - pitch.semitoneIndex
        // Offset counts down from highestPitch, so higher pitches get smaller y. For example,
        // margin 290, spacing 42 and offset 3 give a top of 416 and a bottom of 456.
        val top = topMargin + (blockStrokes + blockHeight) * pitchOffset.toFloat()
        return ArrangementNoteScreenBounds(top, top + blockHeight)
    }
}
