package com.quaritor.learn.violin.view.lessoncomponents.tuner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.music.ViolinString
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.TuningStringState
import com.quaritor.learn.violin.view.lessoncomponents.playboard.Line

/**
 * Draws lines across the violin which are used as visual feedback to the user regarding tuner
 * progress.
 */
class TunerViolinFeedback : AppCompatImageView {

    /**
     * Points are fractions of the view's width and height, scaled to pixels when drawn. Every line
     * ends at the bottom edge.
     */
    private val line_A_string = Line(PointF(.535f, .39f), PointF(.535f, 1f))
    private val line_E_string = Line(PointF(.59f, .69f), PointF(.61f, 1f))
    private val line_D_string = Line(PointF(.47f, .48f), PointF(.47f, 1f))
    private val line_G_string = Line(PointF(.42f, .78f), PointF(.4f, 1f))
    /**
     * The selected line and selected string start as E and must stay paired. Only
     * setSelectedViolinString changes them, and it changes both.
     */
    private var selectedLine = line_E_string
    private var selectedViolinString = ViolinString.E
    /**
     * Both paints are created in the three-argument constructor, which the other constructors
     * delegate to.
     */
    private val correctPaint: Paint
    val incorrectPaint: Paint

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        correctPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.playboard_feedback_green)
            style = Paint.Style.STROKE
            strokeWidth = 15f
            isAntiAlias = true
        }

        incorrectPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.playboard_feedback_red)
            style = Paint.Style.STROKE
            strokeWidth = 15f
            isAntiAlias = true
        }

        // Ensures onDraw runs, so the feedback line is painted over the image.
        setWillNotDraw(false)
    }

    /**
     * Checks if this current violin string is selected, sets the stored violin string to it and
     * clears any prior lines. Otherwise no-op.
     *
     * [violinString] the string to compare to the selected string.
     */
    private fun checkAndSetSelectedViolinString(violinString: ViolinString) {
        // Lines are reset only when the string changes. A repeat state for the same string keeps
        // the current line.
        if (selectedViolinString != violinString) {
            clearLines()
            setSelectedViolinString(violinString)
        }
    }

    /**
     * Marks all lines as not to be drawn.
     */
    private fun clearLines() {
        line_E_string.shouldDraw = false
        line_A_string.shouldDraw = false
        line_D_string.shouldDraw = false
        line_G_string.shouldDraw = false
    }

    /**
     * Converts the start and end points of the expected line to device specific coordinates given
     * the width and height of the canvas and draws that line on the canvas.
     */
    private fun drawExpectedLine(canvas: Canvas) {
        // Only the selected line is ever drawn, and only while its state marks it visible.
        if (!selectedLine.shouldDraw) return

        selectedLine.scaleStartAndEndPoints(width.toFloat(), height.toFloat()).let { (start, end) ->
            canvas.drawLine(start.x, start.y, end.x, end.y, selectedLine.linePaint)
        }
    }

    /**
     * Sets the status of a selected line for the tuner view.
     *
     * [stringState] the tuning state of the current string used to update the status of the
     *               selected line.
     */
    private fun setSelectedLineStatus(stringState: TuningStringState) {
        // Hidden by default. The line stays hidden if tuning has not started or the string is
        // already tuned.
        selectedLine.shouldDraw = false

        when {
            stringState.tuningStarted && stringState.isCorrect && !stringState.isTuned -> {
                selectedLine.shouldDraw = true
                selectedLine.linePaint = correctPaint
            }
            stringState.tuningStarted && !stringState.isCorrect && !stringState.isTuned -> {
                selectedLine.shouldDraw = true
                selectedLine.linePaint = incorrectPaint
            }
        }

        // Redraws on every update, even when the line's status did not change.
        invalidate()
    }

    /**
     * Sets the selected violin string.
     *
     * [violinString] the string to which the selected violin string should be set.
     */
    private fun setSelectedViolinString(violinString: ViolinString) {
        selectedViolinString = violinString

        // The when must cover every ViolinString value. A new string value needs its own line
        // here.
        selectedLine = when (violinString) {
            ViolinString.E -> line_E_string
            ViolinString.A -> line_A_string
            ViolinString.G -> line_G_string
            ViolinString.D -> line_D_string
        }
    }

    /**
     * Paints all allowed lines for testing.
     */
    @Suppress("unused")
    private fun testAllCorrectLines(canvas: Canvas) {
        fun showAllLinesCorrect(line: Line) {
            line.scaleStartAndEndPoints(width.toFloat(), height.toFloat()).let { (start, end) ->
                canvas.drawLine(start.x, start.y, end.x, end.y, correctPaint)
            }
        }

        showAllLinesCorrect(line_A_string)
        showAllLinesCorrect(line_D_string)
        showAllLinesCorrect(line_G_string)
        showAllLinesCorrect(line_E_string)
    }

    /**
     * Paints all disallowed lines for testing.
     */
    @Suppress("unused")
    private fun testAllIncorrectLines(canvas: Canvas) {

        fun showAllLinesIncorrect(line: Line) {
            line.scaleStartAndEndPoints(width.toFloat(), height.toFloat()).let { (start, end) ->
                canvas.drawLine(start.x, start.y, end.x, end.y, incorrectPaint)
            }
        }

        showAllLinesIncorrect(line_A_string)
        showAllLinesIncorrect(line_D_string)
        showAllLinesIncorrect(line_G_string)
        showAllLinesIncorrect(line_E_string)
    }

    /**
     * Called when this view is drawn.
     */
    override fun onDraw(canvas: Canvas) {
        // Lets the image draw first so the feedback line lands on top of it.
        super.onDraw(canvas)

        // The canvas parameter is nullable in this signature, so a null canvas draws nothing
        // extra.
        if (canvas == null) return
        drawExpectedLine(canvas)
    }

    /**
     * Updates the selected string and the status of its line from the given tuning state.
     */
    fun updateSelectedStringState(stringState: TuningStringState) {
        // The string must be switched first so the status below is applied to the new string's
        // line.
        checkAndSetSelectedViolinString(stringState.violinString)
        setSelectedLineStatus(stringState)
    }
}
