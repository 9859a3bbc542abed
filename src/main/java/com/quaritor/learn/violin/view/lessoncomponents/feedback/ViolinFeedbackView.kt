/*
 * Shows violin fingering feedback: a layout inflated from a binding, with a green line and dot for
 * the expected fingering and a red line and incorrect icon for the actual fingering drawn over it.
 * Every point is kept as a fraction of the view's width and height and turned into pixels only
 * when drawn. setFingerings is the entry point: it stores whichever fingerings changed, recomputes
 * the line, dot and text models, and invalidates. onDraw only reads those models. Expected models
 * must be rebuilt before actual ones, because the red line and the correction text compare against
 * the expected string.
 */
package com.quaritor.learn.violin.view.lessoncomponents.feedback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.ui.binding.FeedbackViolinBinding
import app.music.Fingering
import app.music.positionOrdinal

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.core.setBoundsAroundPositionWithScale
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.lessoncomponents.playboard.CanvasPoint
import com.quaritor.learn.violin.view.lessoncomponents.playboard.Line

/**
 * Shows a violin graphic and two lines that represent the string that should
 * be played and the string that IS being played. Two dots show the expected
 * and the actual finger locations.
 */
class ViolinFeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    // Constants
    val positioningExtraMargin = context.pxFromDp(10f)

    // View components from binding
    private val binding = FeedbackViolinBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Y fraction, for each string, at the left end of the line (x = fingerStringStartX). The index
     * is the fingering's string minus one, so string values above 4 fall outside these four-entry
     * arrays.
     */
    val fingerStringStartY = arrayOf(0.417f,  0.435f,  0.456f,  0.475f)
    /**
     * Y fraction for each string at the right edge (x = fingerStringEndX). String 1 runs from
     * 0.417 down to 0.36 and string 4 from 0.475 up to 0.53, so the four lines fan apart toward
     * the right.
     */
    val fingerStringEndY   = arrayOf(0.36f,   0.42f,   0.48f,   0.53f)

    /**
     * Both line X values are fractions of the view width, and the line spans from 0.31 to the full
     * width.
     */
    val fingerStringStartX = 0.31f
    val fingerStringEndX   = 1.0f

    /**
     * A fingering's centimeters value over neckLength is mapped linearly into this X range. For
     * example, 65 gives 65/130 = 0.5, so x = 0.31 + 0.5 * 0.41 = 0.515.
     */
    val fingerNeckStartX = 0.31f
    val fingerNeckEndX   = 0.72f
    val neckLength = 130f

    /**
     * Dot positions are stored as width and height fractions taken from the matching line, not as
     * pixels.
     */
    val expectedDot = CanvasPoint()
    val actualDot = CanvasPoint()

    /**
     * Line endpoints are fractions too, set by setExpectedLine and setActualLine and scaled at
     * draw time.
     */
    val expectedLine = Line()
    val actualLine = Line()

    /**
     * Passed as the scale when the incorrect icon's bounds are set around the actual dot.
     */
    private val incorrectIconScale = 0.6f

    // Tracking state changes on model properties
    private var expectedFingering: Fingering = Fingering()
    /**
     * Kept so that repeated calls with an equal fingering skip recomputing and redrawing.
     */
    private var actualFingering: Fingering = Fingering()

    // Labels to show user correct position and their actual position
    private val instructionLabel = FeedbackPositionLabel()
    /**
     * Green label above the expected dot and red label below the actual dot, positioned on every
     * draw.
     */
    private val userLabel = FeedbackPositionLabel()

    /**
     * Paints and label styles are configured once here. setWillNotDraw(false) is needed because a
     * ViewGroup otherwise skips onDraw, and no line, dot or label would appear.
     */
    init {
        setLinePaints()
        setDotPaints()
        setTextPaints()
        setWillNotDraw(false)
    }

    /**
     * Sample centimeters values fed through the neck mapping by the test drawing helpers. The
     * largest, 110, maps to x ≈ 0.31 + 0.846 * 0.41 ≈ 0.657.
     */
    val testPositions = arrayOf(18, 36, 52, 67, 79, 95, 110)

    /** *** PUBLIC */
    fun setFingerings(expectedFingering: Fingering, actualFingering: Fingering) {
        // Both checks run before anything else, so the actual fingering is stored even when the
        // expected one also changed.
        val expectedChanged = checkAndSetExpectedFingering(expectedFingering)
        val actualChanged = checkAndSetActualFingering(actualFingering)
        if (expectedChanged) {
            // Runs first because shouldDrawActualLine and wrongStringPlayed read the expected
            // string.
            updateExpectedModels()
        }
        // Actual models are rebuilt even when only the expected fingering changed, since the red
        // line's visibility and the correction text depend on both.
        if (actualChanged || expectedChanged) {
            updateActualModels()
        }
        if (actualChanged || expectedChanged) {
            // A redraw is requested only when at least one fingering differs from the stored
            // value.
            invalidate()
        }
    }

    /** *** PRIVATE */
    /**
     * Check if the value is different from current model. If it is, set the property
     * and return true. If the same, return false so we don't
     * bother making unnecessary changes.
     */
    private fun checkAndSetActualFingering(fingering: Fingering): Boolean {
        // Compares with != (equals), so a new but equal Fingering counts as unchanged.
        if (fingering != actualFingering) {
            actualFingering = fingering
            return true
        }
        return false
    }

    /**
     * Check if the value is different from current model. If it is, set the property
     * and return true. If the same, return false so we don't
     * bother making unnecessary changes.
     */
    private fun checkAndSetExpectedFingering(fingering: Fingering): Boolean {
        if (fingering != expectedFingering) {
            expectedFingering = fingering
            return true
        }
        return false
    }

    /** Drawing */
    private fun drawActualDot(canvas: Canvas) {
        // Converts the stored fractions to pixels. For example, a fraction of 0.5 in a 1000 px
        // wide view gives x = 500.
        if (actualDot.shouldDraw) {
            val x = actualDot.pointF.x * width
            val y = actualDot.pointF.y * height
            // Bounds belong to the drawable instance, so the same instance must be drawn
            val incorrectIconDrawable = getIncorrectIconDrawable()
            // The same drawable instance gets its bounds and is drawn. If the resource lookup
            // returns null, only the label is drawn.
            incorrectIconDrawable?.setBoundsAroundPositionWithScale(
                x = x,
                y = y,
                scale = incorrectIconScale
            )
            incorrectIconDrawable?.draw(canvas)
            // The label is offset from the dot by radius, which setDotPaints took from the icon's
            // intrinsic height.
            userLabel.updateReferencePosition(x, y, actualDot.radius)
            userLabel.draw(canvas)
        }
    }

    private fun drawActualLine(canvas: Canvas) {
        if (actualLine.shouldDraw) {
            // Endpoints are stored as fractions, so they are scaled by the current width and
            // height on every draw.
            val points = actualLine.scaleStartAndEndPoints(
                xScalar = width.toFloat(),
                yScalar = height.toFloat()
            )
            val start = points.first
            val end = points.second

            canvas.drawLine(
                start.x, start.y,
                end.x, end.y,
                actualLine.linePaint
            )
        }
    }

    private fun drawCorrectDot(canvas: Canvas) {
        if (expectedDot.shouldDraw) {
            val x = expectedDot.pointF.x * width
            val y = expectedDot.pointF.y * height
            // The label is placed and drawn before the circle, so the circle is painted on top of
            // it.
            instructionLabel.updateReferencePosition(x, y, expectedDot.radius)

            instructionLabel.draw(canvas)
            canvas.drawCircle(
                x, y,
                expectedDot.radius,
                expectedDot.paint
            )
        }
    }

    private fun drawExpectedLine(canvas: Canvas) {
        if (expectedLine.shouldDraw) {
            val points = expectedLine.scaleStartAndEndPoints(
                xScalar = width.toFloat(),
                yScalar = height.toFloat()
            )
            val start = points.first
            val end = points.second

            canvas.drawLine(
                start.x, start.y,
                end.x, end.y,
                expectedLine.linePaint
            )
        }
    }

    /**
     * Uses actualFingering string to calculate the start and end points of the line.
     * This method sets the properties; draw methods use properties to draw on
     * the canvas. They should NOT calculate the position.
     */
    private fun setActualLine() {
        // A string of zero or less leaves the previous points in place. The shouldDraw step below
        // hides the line in that case.
        if (actualFingering.string > 0) {
            val stringIndex = actualFingering.string - 1
            val startY = fingerStringStartY[stringIndex]
            val endY = fingerStringEndY[stringIndex]
            // The local names are crossed: point1 gets x 0.31 with the StartY value, and point2
            // gets x 1.0 with the EndY value. For string 2 that is (0.31, 0.435) to (1.0, 0.42).
            val startX = fingerStringEndX
            val endX = fingerStringStartX

            actualLine.point1.set(endX, startY)
            actualLine.point2.set(startX, endY)
        }
        // False when the played string matches the expected one, so the red line is drawn only for
        // a wrong string.
        actualLine.shouldDraw = shouldDrawActualLine()
    }

    private fun setDotPaints() {
        // A plain pixel radius, not converted from dp.
        expectedDot.radius = 10f
        expectedDot.shouldDraw = false
        with (expectedDot.paint) {
            color = ContextCompat.getColor(context, R.color.playboard_feedback_green)
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 15f
            isAntiAlias = true
        }
        // Falls back to 10 when the icon cannot be loaded. This value serves only as the label
        // offset, since the icon's size comes from its scaled bounds.
        actualDot.radius = getIncorrectIconDrawable()?.intrinsicHeight?.toFloat() ?: 10f
        actualDot.shouldDraw = false
        with (actualDot.paint) {
            color = ContextCompat.getColor(context, R.color.playboard_feedback_red)
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 15f
            isAntiAlias = true
        }
    }

    /**
     * Uses expectedFingering string to calculate the start and end points of the line.
     * This method sets the properties; draw methods use properties to draw on
     * the canvas. They should NOT calculate the position.
     */
    private fun setExpectedLine() {
        // Same mapping as setActualLine. Only the expected fingering's string decides whether this
        // line shows.
        if (expectedFingering.string > 0) {
            val stringIndex = expectedFingering.string - 1
            val startY = fingerStringStartY[stringIndex]
            val endY = fingerStringEndY[stringIndex]
            val startX = fingerStringEndX
            val endX = fingerStringStartX

            expectedLine.point1.set(endX, startY)
            expectedLine.point2.set(startX, endY)
        }
        expectedLine.shouldDraw = shouldDrawExpectedLine()
    }

    private fun setLinePaints() {
        with(expectedLine.linePaint) {
            color = ContextCompat.getColor(context, R.color.playboard_feedback_green)
            style = Paint.Style.STROKE
            strokeWidth = 10f
            isAntiAlias = true
        }
        with (actualLine.linePaint) {
            color = ContextCompat.getColor(context, R.color.playboard_feedback_red)
            style = Paint.Style.STROKE
            strokeWidth = 10f
            isAntiAlias = true
        }
    }

    private fun setTextPaints() {
        instructionLabel.directionOfArrow = FeedbackPositionLabel.Direction.DOWN
        instructionLabel.margin = pxFromDp(context, 5f)

        with(instructionLabel.labelText.textPaint) {
            style = Paint.Style.FILL_AND_STROKE
            textSize = pxFromDp(context, 15f)
            isAntiAlias = true
            typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.avenir_family), Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            // The text uses the application background colour so it stands out against the green
            // label background below.
            color = getColorIntFromColorRes(R.color.application_background)
        }

        with(instructionLabel.arrowText.textPaint) {
            style = Paint.Style.FILL_AND_STROKE
            textSize = pxFromDp(context, 35f)
            isAntiAlias = true
            typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.avenir_family), Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            color = getColorIntFromColorRes(R.color.playboard_feedback_green)
        }

        with(instructionLabel.labelBackgroundPaint) {
            style = Paint.Style.FILL_AND_STROKE
            color = getColorIntFromColorRes(R.color.playboard_feedback_green)
        }

        // The user label points upward, has a transparent background and red text, and sits 10 dp
        // from its dot instead of 5.
        userLabel.directionOfArrow = FeedbackPositionLabel.Direction.UP
        userLabel.margin = pxFromDp(context, 10f)
        userLabel.paddingBetweenViews = 0f

        with(userLabel.labelText.textPaint) {
            style = Paint.Style.FILL_AND_STROKE
            textSize = pxFromDp(context, 15f)
            isAntiAlias = true
            typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.avenir_family), Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            color = getColorIntFromColorRes(R.color.playboard_feedback_red)
        }

        with(userLabel.labelBackgroundPaint) {
            color = Color.TRANSPARENT
        }

        with(userLabel.arrowText.textPaint) {
            style = Paint.Style.FILL_AND_STROKE
            textSize = pxFromDp(context, 35f)
            isAntiAlias = true
            typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.avenir_family), Typeface.BOLD)
            textAlign = Paint.Align.CENTER
            color = getColorIntFromColorRes(R.color.playboard_feedback_red)
        }

        // The user label's text is fixed here. The instruction label's text is set later, in
        // updateInstructionText.
        userLabel.labelText.noteText = getUserLabelString()
    }

    /**
     * Each test position goes through the same formula as updateActualDot, on whatever points
     * actualLine currently holds. actualDot is left at the last position with shouldDraw true.
     */
    private fun testAllActualDots(canvas: Canvas) {
        testPositions.forEach { testPos ->
            val centimeters = testPos/neckLength
            val x = fingerNeckStartX + centimeters * (fingerNeckEndX - fingerNeckStartX)
            actualDot.pointF = actualLine.getPointAtX(x = x)
            actualDot.shouldDraw = true
            drawActualDot(canvas)
        }
    }

    /**
     * Indices 0..3 are used directly as array indices. When this returns, actualLine holds the
     * string 4 points with shouldDraw true.
     */
    private fun testAllActualLines(canvas: Canvas) {
        (0..3).forEach { string ->
            val startY = fingerStringStartY[string]
            val endY = fingerStringEndY[string]
            val startX = fingerStringEndX
            val endX = fingerStringStartX

            actualLine.point1.set(endX, startY)
            actualLine.point2.set(startX, endY)
            actualLine.shouldDraw = true

            if (actualLine.shouldDraw) {
                val points = actualLine.scaleStartAndEndPoints(
                    xScalar = width.toFloat(),
                    yScalar = height.toFloat()
                )
                val start = points.first
                val end = points.second

                canvas.drawLine(
                    start.x, start.y,
                    end.x, end.y,
                    actualLine.linePaint
                )
            }
            testAllActualDots(canvas)
        }
    }

    /**
     * Same mapping as updateExpectedDot, but it draws the circles directly without a label.
     */
    private fun testAllCorrectDots(canvas: Canvas) {
        testPositions.forEach { testPos ->
            val centimeters = testPos/neckLength
            val x = fingerNeckStartX + centimeters * (fingerNeckEndX - fingerNeckStartX)
            expectedDot.pointF = expectedLine.getPointAtX(x = x)
            expectedDot.shouldDraw = true
            if (expectedDot.shouldDraw) {
                canvas.drawCircle(
                    expectedDot.pointF.x * width, expectedDot.pointF.y * height,
                    expectedDot.radius,
                    expectedDot.paint
                )
            }
        }
    }

    /**
     * When this returns, expectedLine holds the string 4 points with shouldDraw true.
     */
    private fun testAllExpectedLines(canvas: Canvas) {
        (0..3).forEach { string ->
            val startY = fingerStringStartY[string]
            val endY = fingerStringEndY[string]
            val startX = fingerStringEndX
            val endX = fingerStringStartX

            expectedLine.point1.set(endX, startY)
            expectedLine.point2.set(startX, endY)
            expectedLine.shouldDraw = true
            if (expectedLine.shouldDraw) {
                val points = expectedLine.scaleStartAndEndPoints(
                    xScalar = width.toFloat(),
                    yScalar = height.toFloat()
                )
                val start = points.first
                val end = points.second

                canvas.drawLine(
                    start.x, start.y,
                    end.x, end.y,
                    expectedLine.linePaint
                )
            }
            testAllCorrectDots(canvas)
        }
    }

    /**
     * Must run after setActualLine, because getPointAtX reads the line's current points.
     */
    private fun updateActualDot() {
        val centimeters = actualFingering.centimeters/neckLength
        val x = fingerNeckStartX + centimeters * (fingerNeckEndX - fingerNeckStartX)
        actualDot.pointF = actualLine.getPointAtX(x = x)
        // Hidden when the centimeters value is 5 or less, which includes an open string at 0.
        actualDot.shouldDraw = shouldDrawActualDot()
    }

    private fun updateActualModels() {
        setActualLine()
        updateActualDot()
        updateCorrectionText()
    }

    private fun updateCorrectionText() {
        // Fingering.default means nothing was played. INVISIBLE hides the text but keeps its
        // layout space.
        if (actualFingering == Fingering.default) {
            getCorrectionStringTextView().setVisibility(false, InvisibilityMode.INVISIBLE)
        } else /* they played a fingering */{
            var showText = false

            // A wrong string takes priority over the remove-finger hint. If neither applies, the
            // text is hidden.
            if (wrongStringPlayed()) {
                getCorrectionStringTextView().text = getCorrectionWrongString()
                showText = true
            } else if (shouldRemoveFinger()) {
                getCorrectionStringTextView().text = getCorrectionRemoveFinger()
                showText = true
            }

            getCorrectionStringTextView().setVisibility(showText, InvisibilityMode.INVISIBLE)
        }
    }

    private fun updateExpectedDot() {
        val centimeters = expectedFingering.centimeters/neckLength
        val x = fingerNeckStartX + centimeters * (fingerNeckEndX - fingerNeckStartX)
        expectedDot.pointF = expectedLine.getPointAtX(x = x)
        expectedDot.shouldDraw = shouldDrawExpectedDot()
    }

    private fun updateExpectedModels() {
        setExpectedLine()
        updateExpectedDot()
        updateInstructionText()
    }

    /**
     * An open expected string fills the text view using the string name and ordinal prefix, and
     * shows it. Otherwise the position ordinal goes into the green label, and the text view is
     * hidden with setVisibility's default mode.
     */
    private fun updateInstructionText() {
        var emptyFingering = true // if you only see the violin face
        if (expectedFingering.isOpen) {
            getInstructionStringTextView().text = String.format(
                getInstructionOpenString(),
                expectedFingering.stringName,
                expectedFingering.stringOrdinalPrefix
            )
        } else {
            instructionLabel.labelText.noteText = String.format(
                getInstructionFingeringString(),
                expectedFingering.positionOrdinal
            )
            emptyFingering = false
        }
        getInstructionStringTextView().setVisibility(emptyFingering)
    }

    /**
     * Lines are drawn before dots so the dots sit on top, and each actual item is drawn after its
     * expected one so red covers green.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let {
            drawExpectedLine(it)
            drawActualLine(it)
            drawCorrectDot(it)
            drawActualDot(it)
        }
    }

    /**
     * Resource strings are looked up on every call rather than cached.
     */
    private fun getCorrectionRemoveFinger(): String = context.getString(R.string.exercise_feedback_correction_remove_finger)

    private fun getCorrectionStringTextView(): TextView = binding.feedbackCorrectionString

    private fun getCorrectionWrongString(): String = context.getString(R.string.exercise_feedback_correction_wrong_string)

    private fun getIncorrectIconDrawable(): Drawable? = AppCompatResources.getDrawable(
        context,
        R.drawable.playboard_feedback_incorrect_icon
    )

    private fun getInstructionFingeringString(): String = context.getString(R.string.exercise_feedback_instruction_fingering_string)

    private fun getInstructionOpenString(): String = context.getString(R.string.exercise_feedback_instruction_open_string)

    private fun getInstructionStringTextView(): TextView = binding.feedbackString

    private fun getUserLabelString(): String = context.getString(R.string.exercise_feedback_user_label)

    private fun getViolinNeckDrawable(): Drawable? = AppCompatResources.getDrawable(
        context,
        R.drawable.playboard_feedback_violin_neck
    )

    private fun getViolinOpenStringsDrawable(): Drawable? = AppCompatResources.getDrawable(
        context,
        R.drawable.playboard_feedback_violin_open_strings_2
    )

    /**
     * The same threshold as the expected dot: 5 or less shows no dot.
     */
    private fun shouldDrawActualDot(): Boolean = actualFingering.string > 0 && actualFingering.centimeters > 5

    /**
     * A wrong-string line needs a played string, and one that differs from the expected string.
     */
    private fun shouldDrawActualLine(): Boolean = actualFingering.string != expectedFingering.string && actualFingering.string > 0

    private fun shouldDrawExpectedDot(): Boolean = expectedFingering.string > 0 && expectedFingering.centimeters > 5

    /**
     * The green line shows for any positive string, including open strings, whose dot is hidden.
     */
    private fun shouldDrawExpectedLine(): Boolean = expectedFingering.string > 0

    /**
     * True when the expected fingering is open (0) but the player is pressing a finger down.
     */
    private fun shouldRemoveFinger(): Boolean = expectedFingering.centimeters == 0 && actualFingering.centimeters > 0

    /**
     * Matches shouldDrawActualLine, so the wrong-string text and the red line appear together.
     */
    private fun wrongStringPlayed(): Boolean = expectedFingering.string != actualFingering.string && actualFingering.string > 0
}
