/*
 * Feeds the list of calendar dates and turns item taps into date selection events. Each holder
 * created here gets the adapter itself as its listener. A ListItemClickedEvent from a holder
 * therefore comes back through onEvent and leaves as a DateSelectedEvent carrying only the item
 * id. Whole-list changes go through updateData with a DiffUtil pass keyed on id(), while
 * updateDataAtPosition swaps a single item in place without diffing.
 */
package com.quaritor.learn.violin.view.core.widgets.calendar.calendardate

import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarDate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.CalendarDateItemBinding
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent
import com.quaritor.learn.violin.view.core.widgets.calendar.DateSelectedEvent

/**
 * eventListener receives the outgoing DateSelectedEvent; setEventListener can replace it and
 * clearReferences nulls it, after which taps produce no event.
 */
class CalendarDatesAdapter(private var eventListener: AppEventListener?) :
    BaseAdapter<CalendarDate, CalendarDateViewHolder>(), AppEventListener {
    private val listData = ArrayList<CalendarDate>()

    override fun onBindViewHolder(holder: CalendarDateViewHolder, position: Int) {
        holder.bindData(listData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
        CalendarDateViewHolder {
        val binding = CalendarDateItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = CalendarDateViewHolder(binding)
        // Registering the adapter rather than the outer listener lets onEvent translate the
        // generic click into a DateSelectedEvent.
        holder.bindEventListener(this)
        return holder
    }

    override fun updateData(newData: List<CalendarDate>) {
        // The diff is computed while listData still holds the old items, so it has to run before
        // the clear below. For example, old ids [1,2] and new ids [2,3] yield one removal and one
        // insertion, plus a change for 2 only if its contents differ.
        @Suppress("UNCHECKED_CAST") val result =
            DiffUtil.calculateDiff(DiffCallback(newData as List<CalendarDate>, listData))
        result.dispatchUpdatesTo(this)
        listData.clear()
        listData.addAll(newData)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    private fun handleListItemClicked(event: ListItemClickedEvent) {
        eventListener?.onEvent(DateSelectedEvent(event.id))
    }

    fun setEventListener(eventListener: AppEventListener?) {
        this.eventListener = eventListener
    }

    override fun onEvent(event: Event) {
        when (event) {
            is ListItemClickedEvent -> handleListItemClicked(event)
        }
    }

    override fun clearReferences() {
        eventListener = null
    }

    /**
     * position must be a valid index in listData; only that row is rebound.
     */
    fun updateDataAtPosition(position: Int, date: CalendarDate) {
        listData[position] = date
        notifyItemChanged(position)
    }

    companion object {
        class DiffCallback(
            private val newList: List<CalendarDate>,
            private val oldList: List<CalendarDate>
        ) : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            /**
             * Rows match by id(), so a date whose label or state changed keeps its row and is only
             * rebound.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].id() == newList[newItemPosition].id()
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Content equality uses ==, so whether a matched row is rebound depends on
                // CalendarDate's equals.
                return oldList[oldItemPosition] == newList[newItemPosition]
            }
        }
    }
}
