/*
 * A custom View draws one segment of a segmented progress bar, with a look chosen by SegmentType:
 * a small dot for default, upcoming or completed, and for active a rounded track with a filled
 * part up to a circular indicator. setSegmentType switches the look and runs a 200 ms slide
 * animation when the segment becomes ACTIVE. setDuration and setProgress turn a content position
 * into an x coordinate, and a 100 ms animator glides the drawn indicator toward it. While ACTIVE,
 * touches move the indicator directly and report down, move and up events with seek positions to
 * the listener. Because a type change resets duration to zero, setDuration must be called after
 * setSegmentType.
 */
package com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.annotation.AttrRes

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.core.resIdFromAttrRes

class SegmentedProgressBarSegment
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * PAINTS
     */
    private var type: SegmentType = SegmentType.DEFAULT
        private set

    // Lazy, so the theme colour attribute is resolved from the view's context on first draw rather
    // than at construction.
    private val paintActive: Paint by lazy {
        getPaintForColor(R.attr.llamaColorProgressBarActive)
    }
    private val paintCompleted: Paint by lazy {
        getPaintForColor(R.attr.llamaColorProgressBarCompleted)
    }
    private val paintUpcoming: Paint by lazy {
        getPaintForColor(R.attr.llamaColorProgressBarUpcoming)
    }
    // One shared paint for the indicator: each draw restyles it to fill and then to stroke, so its
    // state always comes from the prepare methods.
    private val paintProgressIndicator: Paint = Paint().apply {
        isAntiAlias = true
    }

    private fun getColorFromAttr(@AttrRes attrColor: Int): Int =
        getColorIntFromColorRes(resIdFromAttrRes(attrColor))

    /**
     * Progress Indicator
     */
    private val progressIndicatorFillColor: Int
            by lazy { getColorFromAttr(R.attr.llamaColorWhite) }
    private val progressIndicatorStrokeColor: Int
            by lazy { getColorFromAttr(R.attr.llamaColorProgressBarCompleted) }
    private val progressIndicatorStrokeWidth: Float by lazy {
        context.pxFromDp(DEFAULT_PROGRESS_INDICATOR_STROKE_WIDTH)
    }
    private var barHeight: Float = context.pxFromDp(DEFAULT_BAR_HEIGHT)
    private var progressIndicatorHeight: Float = context.pxFromDp(DEFAULT_PROGRESS_INDICATOR_HEIGHT)
    // Enlarged indicator size used while dragging, and always used for the track's end insets; for
    // example 16 becomes 24.
    private var progressIndicatorOnScrubHeight =
        progressIndicatorHeight * PROGRESS_INDICATOR_SCRUB_HEIGHT_FACTOR

    /**
     * Current Progress X Indicator
     */
    private var progressXAnimated: Float = progressIndicatorHeight / 2
    // progressX is the target position and progressXAnimated is what gets drawn; starting at half
    // the indicator height keeps the whole circle inside the left edge.
    private var progressX: Float = progressIndicatorHeight / 2
    // Width is still 0 before layout, so this starts at 0, which drawAsRoundedRect treats as full
    // width.
    private var activeBarEnd = width.toFloat()
    private var activeBarStart: Float = 0f

    /**
     * ANIMATIONS
     */
    private val forwardValueAnimator: ValueAnimator by lazy {
        getForwardAnimator()
    }
    private val backwardValueAnimator: ValueAnimator by lazy {
        getBackwardAnimator()
    }
    private val progressIndicatorAnim: ValueAnimator
            by lazy { getProgressIndicatorAnimator() }

    // Zero means unknown, and setProgress then ignores every update, which also avoids dividing by
    // zero.
    private var duration: Long = 0
    private var contentPosition: Long = 0
    private var seekBarListener: AppEventListener? = null
    // True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it blocks setProgress and switches
    // the indicator to its scrub size.
    private var isTouching: Boolean = false

    init {
        clipToOutline = false
    }

    /**
     * PUBLIC METHODS
     */
    fun setDuration(duration: Long) {
        this.duration = duration
        invalidate()
    }

    // The order matters: reset clears progress, and animateIfNeeded must read the old type before
    // it is overwritten below.
    fun setSegmentType(type: SegmentType) {
        if (this.type == type) return
        reset()
        progressX = progressIndicatorHeight / 2
        animateIfNeeded(type)
        this.type = type
        invalidate()
    }

    // Updates are dropped while the user drags, so playback does not fight the finger. For
    // example, duration 10000 and position 2500 give ratio 0.25, which is animated.
    fun setProgress(contentPosition: Long) {
        if (duration == 0L ||
            contentPosition > duration ||
            this.contentPosition == contentPosition ||
            isTouching
        ) return
        this.contentPosition = contentPosition
        updateProgressX(contentPosition.toFloat() / duration)
    }

    fun setBarHeight(barHeight: Float) {
        if (this.barHeight == barHeight) return

        this.barHeight = barHeight
        invalidate()
    }

    fun setProgressIndicatorHeight(progressIndicatorHeight: Float) {
        if (this.progressIndicatorHeight == progressIndicatorHeight) return

        this.progressIndicatorHeight = progressIndicatorHeight
        progressIndicatorOnScrubHeight = progressIndicatorHeight * PROGRESS_INDICATOR_SCRUB_HEIGHT_FACTOR
        invalidate()
    }

    fun setSeekBarEventListener(listener: AppEventListener) {
        this.seekBarListener = listener
    }

    /**
     * ANIMATIONS
     */
    private fun animateIfNeeded(type: SegmentType) {
        // Only entering ACTIVE animates. From DEFAULT or UPCOMING the bar grows from the left;
        // from any other type it shrinks in from the right.
        if (type != SegmentType.ACTIVE) return
        when (this.type) {
            SegmentType.DEFAULT,
            SegmentType.UPCOMING -> forwardValueAnimator.start()
            else -> backwardValueAnimator.start()
        }
    }

    private fun getForwardAnimator(): ValueAnimator {
        // The int values go unused; only animatedFraction drives the bar, whose end grows from 0
        // to progressBarEnd.
        return ValueAnimator.ofInt(0, 100).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                activeBarStart = progressBarStart
                activeBarEnd = progressBarEnd * it.animatedFraction
                invalidate()
            }
        }
    }

    private fun getBackwardAnimator(): ValueAnimator {
        return ValueAnimator.ofInt(100, 0).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            // The start slides from width plus the offset back to the offset: with width 300 at
            // fraction 0.5, start is the offset plus 150.
            addUpdateListener {
                activeBarEnd = progressBarEnd
                activeBarStart =
                    progressBarStart + width * (1 - it.animatedFraction)
                invalidate()
            }
        }
    }

    private fun getProgressIndicatorAnimator(): ValueAnimator {
        // It has no values here; updateProgressX sets float values before each start, which is
        // what makes the Float cast safe.
        return ValueAnimator().apply {
            duration = 100
            interpolator = LinearInterpolator()
            addUpdateListener {
                progressXAnimated = it.animatedValue as Float
                invalidate()
            }
        }
    }

    /**
     * DRAWING METHODS
     */
    private fun drawAsACircle(canvas: Canvas, paint: Paint) {
        // Non-active segments are a dot whose diameter is barHeight, centred in the view.
        canvas.drawCircle(
            width / 2.0f,
            height / 2.0f,
            barHeight / 2,
            paint
        )
    }

    private fun drawAsRoundedRect(canvas: Canvas, paint: Paint) {
        val left = activeBarStart
        val top = (height - barHeight) / 2
        // An end of 0 means the forward animation has not set it yet (or the view had no width),
        // so the track falls back to the full width.
        val right = if (activeBarEnd == 0f) width.toFloat() else activeBarEnd
        val bottom = (height + barHeight) / 2

        // A corner radius of half the bar height gives pill-shaped ends, and the top and bottom
        // centre the bar vertically.
        canvas.drawRoundRect(
            left,
            top,
            right,
            bottom,
            barHeight / 2,
            barHeight / 2,
            paint
        )
    }

    private fun drawCompletedAsRoundedRect(canvas: Canvas, paint: Paint) {
        val left = activeBarStart
        val top = (height - barHeight) / 2
        // The completed part runs from the track start to the indicator's drawn centre, so it
        // follows the indicator animation.
        val right = progressXAnimated
        val bottom = (height + barHeight) / 2

        canvas.drawRoundRect(
            left,
            top,
            right,
            bottom,
            barHeight / 2,
            barHeight / 2,
            paint
        )
    }

    private fun drawProgressIndicator(canvas: Canvas, paint: Paint) {
        val left = progressXAnimated
        val top = height / 2f
        // The stroke straddles the circle's path, so subtracting its width keeps the outer edge
        // within the indicator height: height 16 and stroke 4 give radius 6, with the outer edge
        // at 8.
        val radius = (getProgressIndicatorHeight() - progressIndicatorStrokeWidth) / 2

        canvas.drawCircle(
            left,
            top,
            radius,
            preparePaintForProgressIndicatorFill(paint)
        )
        // The same radius drawn again as a stroke adds an outline ring over the white fill.
        canvas.drawCircle(
            left,
            top,
            radius,
            preparePaintForProgressIndicatorStroke(paint)
        )
    }

    /**
     * DRAW METHODS FOR TYPE
     */
    private fun drawSegmentAsCompleted(canvas: Canvas) {
        drawAsACircle(canvas, paintCompleted)
    }

    private fun drawSegmentAsActive(canvas: Canvas) {
        // The drawing order layers the full track, then the completed part, then the indicator on
        // top.
        drawAsRoundedRect(canvas, paintActive)
        drawCompletedAsRoundedRect(canvas, paintCompleted)
        drawProgressIndicator(canvas, paintProgressIndicator)
    }

    private fun drawSegmentAsUpcoming(canvas: Canvas) {
        drawAsACircle(canvas, paintUpcoming)
    }

    /**
     * OTHER HELPER METHODS
     */

    private fun getPaintForColor(@AttrRes attrColor: Int): Paint {
        return Paint().apply {
            color = getColorFromAttr(attrColor)
            isAntiAlias = true
        }
    }

    private val progressBarStart: Float
        get() = progressBarOffset
    private val progressBarEnd: Float
        get() = width - progressBarOffset
    private val progressBarOffset: Float
        get() = progressIndicatorOnScrubHeight / 2

    // This is the span the indicator centre can travel: with width 300 and scrub height 24 it is
    // 276.
    private val availableWidthForProgressIndicator: Float
        get() = width - progressIndicatorOnScrubHeight

    private fun preparePaintForProgressIndicatorFill(paint: Paint): Paint {
        paint.style = Paint.Style.FILL
        paint.color = progressIndicatorFillColor
        return paint
    }

    private fun preparePaintForProgressIndicatorStroke(paint: Paint): Paint {
        paint.style = Paint.Style.STROKE
        paint.color = progressIndicatorStrokeColor
        paint.strokeWidth = progressIndicatorStrokeWidth
        return paint
    }

    private fun getProgressIndicatorHeight(): Float =
        if (isTouching) {
            progressIndicatorOnScrubHeight
        } else {
            progressIndicatorHeight
        }

    private fun reset() {
        duration = 0
        contentPosition = 0
        progressXAnimated = progressIndicatorHeight / 2
        progressX = progressXAnimated
    }

    private fun updateProgressX(ratio: Float, isScrub: Boolean = true) {
        // The ratio is clamped to 0..1. Not touching, with height 16, width 300 and scrub 24,
        // ratio 0.25 gives 8 + 0.25 × 276 = 77.
        val adjustedRatio = minOf(1f, maxOf(0f, ratio))
        progressX = getProgressIndicatorHeight() / 2 +
                (adjustedRatio * availableWidthForProgressIndicator)
        val targetX = progressX

        if (isScrub) {
            // Cancelling and restarting from the current drawn x lets back-to-back progress
            // updates chain without jumps.
            progressIndicatorAnim.cancel()
            progressIndicatorAnim.apply {
                setFloatValues(progressXAnimated, targetX)
                start()
            }
        } else {
            // Touch paths pass false, so the indicator jumps straight under the finger.
            progressXAnimated = targetX
            invalidate()
        }
    }

    /**
     * Events
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (type) {
            SegmentType.DEFAULT,
            SegmentType.UPCOMING -> drawSegmentAsUpcoming(canvas)
            SegmentType.ACTIVE -> drawSegmentAsActive(canvas)
            SegmentType.COMPLETED -> drawSegmentAsCompleted(canvas)
            else -> {
                // do nothing
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (type == SegmentType.ACTIVE) {
            // ACTION_MASK strips pointer-index bits, so secondary pointer actions do not match
            // these cases.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> handleTouchDown(event.x)
                MotionEvent.ACTION_UP -> handleTouchUp(event.x)
                MotionEvent.ACTION_CANCEL -> {
                    isTouching = false
                    invalidate()
                }
                MotionEvent.ACTION_MOVE -> handleTouchMove(event.x)
            }
        }
        super.onTouchEvent(event)
        // Always returning true keeps this view receiving the rest of the gesture, even when it is
        // not ACTIVE and ignores it.
        return true
    }

    private fun sanitizeTouchCoordinateX(touchX: Float): Float =
        minOf(maxOf(0f, touchX), width.toFloat())

    private fun getProgressXPercent(touchX: Float): Float {
        val sanitizedX = sanitizeTouchCoordinateX(touchX)
        // The fraction uses the full view width, while updateProgressX maps it onto the narrower
        // available width.
        return sanitizedX / width
    }

    private fun handleTouchMove(x: Float) {
        val progressXPercent = getProgressXPercent(x)
        // For example, duration 10000 and a touch at 150 of width 300 send a seek to 5000.
        seekBarListener?.onEvent(
            SeekBarSeekToPosition(
                seekTo = (duration * progressXPercent).toLong()
            )
        )
        updateProgressX(progressXPercent, false)
    }

    private fun handleTouchDown(x: Float) {
        seekBarListener?.onEvent(SeekBarTouchDown)
        updateProgressX(getProgressXPercent(x), false)
        // Set after the jump, so the first placement uses the normal indicator size, and later
        // moves use the scrub size.
        isTouching = true
    }

    private fun handleTouchUp(x: Float) {
        val progressPercent = getProgressXPercent(x)
        val seekMs = (duration * progressPercent).toLong()
        // An equal position counts as BACKWARD; the comparison uses the last contentPosition
        // accepted by setProgress.
        seekBarListener?.onEvent(SeekBarTouchUp(seekTo = seekMs, seekDirection = if (seekMs > contentPosition) SeekDirection.FORWARD else SeekDirection.BACKWARD))
        updateProgressX(progressPercent, false)
        // Cleared after the final placement, so that placement still uses the scrub-size offset.
        isTouching = false
        // This reports the gesture as a click, which runs any attached click listener and the
        // accessibility click handling.
        performClick()
    }

    fun clearListeners() {
        // This drops the listener reference so later touches report nothing.
        seekBarListener = null
    }

    companion object {
        /**
         * The sizes are dp values that are converted with pxFromDp when the view is created.
         */
        const val DEFAULT_BAR_HEIGHT = 8f
        const val DEFAULT_PROGRESS_INDICATOR_HEIGHT = 16f
        const val DEFAULT_PROGRESS_INDICATOR_STROKE_WIDTH = 4f
        const val DEFAULT_NON_ACTIVE_SEGMENT_WIDTH = 8f
        const val PROGRESS_INDICATOR_SCRUB_HEIGHT_FACTOR = 1.5f
    }
}
