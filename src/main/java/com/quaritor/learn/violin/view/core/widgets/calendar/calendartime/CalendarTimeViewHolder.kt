/*
 * Renders one calendar time slot and reports taps on it. bindData stores the item, sets its label
 * and chooses text, border and fill colors by state, with disabled taking priority over selected.
 * The normal state draws a white fill with a primary-colored border and text, while the selected
 * state fills with the primary color. The click listener from init reads the stored item and sends
 * a ListItemClickedEvent with the holder's bindingAdapterPosition and the item id only for
 * enabled, unselected slots.
 */
package com.quaritor.learn.violin.view.core.widgets.calendar.calendartime

import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarTime
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import app.ui.binding.CalendarTimeItemBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.resIdFromAttrRes
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent

class CalendarTimeViewHolder(private val binding: CalendarTimeItemBinding) :
    BaseAdapter.BaseHolder<CalendarTime>(binding.root) {
    /**
     * Holds the last bound item; because it is lateinit, a tap before the first bindData would
     * throw.
     */
    private lateinit var data: CalendarTime

    init {
        binding.root.setOnClickListener {
            // Disabled or already selected slots swallow the tap, so no event is sent for them.
            if (!data.isDisabled() && !data.isSelected()) {
                eventListener?.onEvent(
                    ListItemClickedEvent(
                        bindingAdapterPosition,
                        data.id(),
                    )
                )
            }
        }
    }

    override fun bindData(data: CalendarTime) {
        this.data = data
        binding.tvCalendarTime.text = data.label()

        when {
            data.isDisabled() -> {
                setColors(
                    R.attr.llamaColorTextSecondary,
                    R.attr.llamaColorBGGrey1,
                    R.attr.llamaColorBGGrey1
                )
            }
            data.isSelected() -> {
                setColors(
                    R.attr.llamaColorWhite,
                    R.attr.llamaColorTextPrimary,
                    R.attr.llamaColorTextPrimary
                )
            }
            else -> {
                setColors(
                    R.attr.llamaColorTextPrimary,
                    R.attr.llamaColorTextPrimary,
                    R.attr.llamaColorWhite
                )
            }
        }
    }

    /**
     * Mutates the root's GradientDrawable background, so the layout must supply that drawable type
     * or the cast throws.
     */
    private fun setColors(@AttrRes textColor: Int, @AttrRes strokeColor: Int, @AttrRes bgColor: Int) {
        binding.tvCalendarTime.setTextColor(binding.root.getColorIntFromColorRes(
            binding.root.resIdFromAttrRes(textColor)))
        val drawable = binding.root.background as GradientDrawable
        drawable.setColor(binding.root.getColorIntFromColorRes(
            binding.root.resIdFromAttrRes(bgColor)))
        // The 1dp border is converted to pixels and truncated: density 2.0 gives 2 px and density
        // 1.5 gives 1 px.
        val strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f,
            binding.root.resources.displayMetrics
        ).toInt()

        drawable.setStroke(strokeWidth, binding.root.getColorIntFromColorRes(
            binding.root.resIdFromAttrRes(strokeColor)))
        drawable.setColor(binding.root.getColorIntFromColorRes(
            binding.root.resIdFromAttrRes(bgColor)))
    }
}
