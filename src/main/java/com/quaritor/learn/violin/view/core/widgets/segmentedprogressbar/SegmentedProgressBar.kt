/*
 * Lays out a horizontal row of SegmentedProgressBarSegment views in which the active segment
 * stretches over the spare width and the rest keep a fixed narrow width. setNumberOfSegments
 * rebuilds the children and then setActiveSegmentIndex reassigns every segment's layout params,
 * marking earlier segments COMPLETED and later ones UPCOMING. Duration and progress calls reach
 * only the active segment.
 */
package com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.MainThread
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.pxFromDp
import kotlin.math.max
import kotlin.math.min

/**
 * A linear layout which instantiates segments and correctly lays them out depending on the number of
 * segments and the active segment.
 */
open class SegmentedProgressBar @JvmOverloads constructor(
    context: Context, private val attrs: AttributeSet? =
        null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Sizes are converted from dp on first use; the two heights go to every segment built in
     * setNumberOfSegments.
     */
    private val barHeight: Float by lazy {
        context.pxFromDp(8F)
    }

    private val progressIndicatorHeight: Float by lazy {
        context.pxFromDp(16F)
    }

    private val defaultSegmentWidth: Int by lazy {
        context.pxFromDp(8F).toInt()
    }

    private val segmentStartMargin: Int by lazy {
        context.pxFromDp(2F).toInt()
    }

    private val segmentEndMargin: Int by lazy {
        context.pxFromDp(2F).toInt()
    }

    /**
     * Holds the child segments in view order; it sits above init because init can rebuild segments
     * and Kotlin runs initializers in source order.
     */
    private val listSegments = mutableListOf<SegmentedProgressBarSegment>()

    private var numSegments = 0

    private var activeSegmentIndex = 0

    private var seekBarListener: AppEventListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Without attrs there is nothing to read and the bar starts with no segments; the typed
        // array is recycled once read.
        getAttributesTypedArray(defStyleAttr, defStyleRes)?.also {
            applyStyles(it)
            it.recycle()
        }
    }

    private fun applyStyles(array: TypedArray) {
        // The count must come first: setActiveSegmentIndex returns early while no segments exist,
        // so the active index would otherwise be lost.
        resolveNumberOfSegments(array)
        resolveActiveSegment(array)
    }

    private fun getActiveSegmentLayoutParams(): LayoutParams {
        // Zero width with weight 1 lets the active segment take whatever width the fixed-size
        // segments leave free.
        return LayoutParams(0, LayoutParams.MATCH_PARENT).also {
            it.weight = 1F
        }
    }

    private fun getAttributesTypedArray(defStyleAttr: Int, defStyleRes: Int): TypedArray? {
        return attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.SegmentedProgressBar,
                defStyleAttr,
                defStyleRes
            )
        }
    }

    /**
     * Fixed-width segments get 2dp on each inner side, so two neighbouring fixed segments sit 4dp
     * apart; the first has no start margin and the last no end margin.
     */
    private fun getDefaultSegmentLayoutParams(index: Int): LayoutParams {
        return LayoutParams(defaultSegmentWidth, LayoutParams.MATCH_PARENT).also {
            if (!isStartSegment(index)) {
                it.marginStart = segmentStartMargin
            }
            if (!isEndSegment(index)) {
                it.marginEnd = segmentEndMargin
            }
        }
    }

    private fun getLayoutParamsForIndex(index: Int): LayoutParams {
        return if (index == activeSegmentIndex) {
            getActiveSegmentLayoutParams()
        } else {
            getDefaultSegmentLayoutParams(index)
        }
    }

    private fun getSegmentTypeForIndex(index: Int): SegmentType {
        return when {
            index < activeSegmentIndex -> {
                SegmentType.COMPLETED
            }
            index == activeSegmentIndex -> {
                SegmentType.ACTIVE
            }
            else -> {
                SegmentType.UPCOMING
            }
        }
    }

    private fun resolveActiveSegment(array: TypedArray) {
        val activeSegment = array.getInt(0, 0)

        setActiveSegmentIndex(activeSegment)
    }

    private fun resolveNumberOfSegments(array: TypedArray) {
        numSegments = array.getInt(1, 0)

        setNumberOfSegments(numSegments)
    }

    fun clearListeners() {
        seekBarListener = null
        listSegments.forEach {
            it.clearListeners()
        }
    }

    private fun isEndSegment(index: Int) = index == numSegments - 1

    private fun isStartSegment(index: Int) = index == 0

    @MainThread
    fun setActiveSegmentIndex(activeSegmentIndex: Int) {
        // An index set while no segments exist is dropped and the stored one kept;
        // setNumberOfSegments re-applies the stored index after each rebuild.
        if (listSegments.isEmpty()) {
            return
        }

        // Clamps into range, e.g. with 5 segments a request of 7 becomes 4 and -1 becomes 0, so
        // previous and next stop at the ends.
        this.activeSegmentIndex = min(max(0, activeSegmentIndex), numSegments - 1)

        listSegments.forEachIndexed { index, segment ->
            segment.layoutParams = getLayoutParamsForIndex(index)

            segment.setSegmentType(getSegmentTypeForIndex(index))
        }
    }

    open fun setDuration(duration: Long) {
        if (listSegments.isEmpty()) {
            return
        }
        // Only the active segment receives the duration; the others keep whatever they had.
        listSegments[activeSegmentIndex].setDuration(duration)
    }

    @MainThread
    fun setNumberOfSegments(numberOfSegments: Int) {
        // numSegments is set first because the margin helpers read it to find the last segment; a
        // count of 0 leaves the bar empty.
        this.numSegments = numberOfSegments

        // The new segments replace any existing ones and get the listener if one is already set.
        listSegments.clear()
        removeAllViews()
        repeat(this.numSegments) {
            val segment = SegmentedProgressBarSegment(context).apply {
                setBarHeight(barHeight)
                setProgressIndicatorHeight(progressIndicatorHeight)
                seekBarListener?.let {
                    setSeekBarEventListener(it)
                }
            }
            listSegments.add(segment)
            addView(segment)
        }

        // Update all of the segments so they're properly laid out depending on which one is active
        setActiveSegmentIndex(activeSegmentIndex)
    }

    open fun setPosition(position: Long) {
        if (listSegments.isEmpty()) {
            return
        }
        listSegments[activeSegmentIndex].setProgress(position)
    }

    /** Puts the active segment's progress at a share of its length, from 0.0 to 1.0. */
    fun setCurrentSegmentProgressPercentage(percentage: Double) {
        if (listSegments.isEmpty()) {
            return
        }
        // A fixed duration of 10,000 turns the share into progress, e.g. 0.25 gives 2,500; this
        // replaces the active segment's duration, and shares outside 0.0..1.0 pass through
        // unchanged.
        listSegments[activeSegmentIndex].setDuration(10_000)
        listSegments[activeSegmentIndex].setProgress((percentage * 10_000).toLong())
    }

    fun setSeekBarEventListener(listener: AppEventListener) {
        // Stored so that segments built later by setNumberOfSegments get it as well.
        seekBarListener = listener
        listSegments.forEach { it.setSeekBarEventListener(listener) }
    }

    fun goBackToPreviousSegment() {
        setActiveSegmentIndex(activeSegmentIndex - 1)
    }

    fun moveToNextSegment() {
        setActiveSegmentIndex(activeSegmentIndex + 1)
    }
}
