/*
 * Shows a titled list of time slots for one part of the day, with the part chosen from XML
 * attributes. During construction, init wires the RecyclerView to a CalendarTimesAdapter and reads
 * the styled attributes. It then resolves the widget type and sets the heading with an empty list.
 * Later, setAvailableTimes repeats that heading step with real data. Clicks travel from the
 * adapter straight to whatever listener setEventListener passes down, without passing through the
 * widget.
 */
package com.quaritor.learn.violin.view.core.widgets.calendar.calendartime

import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarTime
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CalendarTimeBinding
import com.quaritor.learn.violin.R.styleable as Styleable
import com.quaritor.learn.violin.view.core.AppEventListener

class CalendarTimeWidget @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Declared before init so it already exists when init attaches it to the list.
     */
    private val listAdapter = CalendarTimesAdapter()

    /**
     * Inflated the first time init touches it, with this layout as parent.
     */
    private val binding by lazy {
        CalendarTimeBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Only assigned when attrs is non-null; without XML attributes it stays unset, and
     * setAvailableTimes would throw on reading it.
     */
    private lateinit var widgetType: TimeWidgetType

    init {
        binding.calendarDateList.layoutManager = LinearLayoutManager(context)
        binding.calendarDateList.adapter = listAdapter
        binding.calendarDateList.overScrollMode = View.OVER_SCROLL_NEVER
        val attributesTypedArray = getAttributesTypedArray(defStyleAttr, defStyleRes)
        if (attributesTypedArray != null) {
            applyStyles(attributesTypedArray)
            // The TypedArray is recycled only after applyStyles has finished reading from it.
            attributesTypedArray.recycle()
        }
    }

    private fun applyStyles(typedArray: TypedArray) {
        resolveWidgetAttributes(typedArray)
        applyWidgetStyles(emptyList())
    }

    private fun applyWidgetStyles(list: List<CalendarTime>) {
        when (widgetType) {
            TimeWidgetType.MORNING -> {
                setData("Morning", list)
            }
            TimeWidgetType.AFTERNOON -> {
                setData("Afternoon", list)
            }
            TimeWidgetType.EVENING -> {
                setData("Evening", list)
            }
        }
    }

    private fun getAttributesTypedArray(defStyleAttr: Int, defStyleRes: Int): TypedArray? = attrs?.let {
        context.obtainStyledAttributes(
            it, Styleable.CalendarTimeWidget,
            defStyleAttr, defStyleRes
        )
    }

    private fun setData(text: String, list: List<CalendarTime>) {
        binding.timeOfDay.text = text
        listAdapter.updateData(list)
    }

    /**
     * Replaces the whole list and resets the heading for the current widget type.
     */
    fun setAvailableTimes(listTimes: List<CalendarTime>) {
        applyWidgetStyles(listTimes)
    }

    fun updateDataAtPosition(position: Int, time: CalendarTime) {
        listAdapter.updateDataAtPosition(position, time)
    }

    private fun resolveWidgetAttributes(typedArray: TypedArray) {
        // Reads index 0 of the CalendarTimeWidget styleable as the enum ordinal, defaulting to 0.
        // A value of 0 gives MORNING, 1 AFTERNOON and 2 EVENING; any value outside that range
        // throws.
        widgetType =
            TimeWidgetType.values()[typedArray.getInt(0, 0)]
    }

    fun setEventListener(listener: AppEventListener?) {
        listAdapter.setEventListener(listener)
    }

    companion object {
        enum class TimeWidgetType {
            MORNING, AFTERNOON, EVENING;
        }
    }
}
