/*
 * Renders one calendar date cell and reports taps on it. bindData stores the item, shows its label
 * and picks one of three color pairs by state: disabled first, then selected, then normal. The
 * click listener set once in init reads that stored item. A tap reaches the listener registered
 * through BaseHolder only when the date is neither disabled nor selected.
 */
package com.quaritor.learn.violin.view.core.widgets.calendar.calendardate

import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarDate
import android.graphics.drawable.GradientDrawable
import androidx.annotation.AttrRes
import app.ui.binding.CalendarDateItemBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.resIdFromAttrRes
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent

class CalendarDateViewHolder(private val binding: CalendarDateItemBinding) :
    BaseAdapter.BaseHolder<CalendarDate>(binding.root) {
    /**
     * Holds the last bound item; because it is lateinit, a click before the first bindData would
     * throw.
     */
    private lateinit var data: CalendarDate

    init {
        binding.root.setOnClickListener {
            // Taps on disabled or already selected dates are dropped, so tapping the chosen date
            // again sends nothing.
            if (!data.isDisabled() && !data.isSelected()) {
                eventListener?.onEvent(
                    ListItemClickedEvent(
                        adapterPosition,
                        data.id(),
                    )
                )
            }
        }
    }

    override fun bindData(data: CalendarDate) {
        this.data = data
        binding.tvCalendarDate.setSpannableText(data.label())
        when {
            // Disabled is checked before selected, so a date that reports both gets the disabled
            // colors.
            data.isDisabled() -> {
                setColors(R.attr.llamaColorTextDisabled, R.attr.llamaColorBGGrey1)
            }
            data.isSelected() -> {
                setColors(R.attr.llamaColorWhite, R.attr.llamaColorTextPrimary)
            }
            else -> {
                setColors(R.attr.llamaColorBlack, R.attr.llamaColorBGGrey1)
            }
        }
    }

    private fun setColors(@AttrRes textColor: Int, @AttrRes bgColor: Int) {
        binding.tvCalendarDate.setTextColor(binding.root.getColorIntFromColorRes(
            binding.root.resIdFromAttrRes(textColor)))
        // The root background must be a GradientDrawable; any other background type makes this
        // cast throw.
        val drawable = binding.root.background as GradientDrawable
        drawable.setColor(binding.root.getColorIntFromColorRes(
            binding.root.resIdFromAttrRes(bgColor)))
    }
}
