/*
 * Feeds the list of time slots and turns item taps into time selection events. Each holder gets
 * the adapter as its listener, so a ListItemClickedEvent returns through onEvent and is forwarded
 * as a TimeSelectedEvent with only the item id. The outer listener starts null unless passed in,
 * and setEventListener sets it later.
 */
package com.quaritor.learn.violin.view.core.widgets.calendar.calendartime

import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarTime
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.CalendarTimeItemBinding
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent
import com.quaritor.learn.violin.view.core.widgets.calendar.TimeSelectedEvent

class CalendarTimesAdapter(private var eventListener: AppEventListener? = null) :
    BaseAdapter<CalendarTime, CalendarTimeViewHolder>(),
    AppEventListener {
    private val listData = ArrayList<CalendarTime>()

    override fun onBindViewHolder(holder: CalendarTimeViewHolder, position: Int) {
        holder.bindData(listData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarTimeViewHolder {
        val binding = CalendarTimeItemBinding.inflate(LayoutInflater.from(
            parent.context), parent, false)
        val holder = CalendarTimeViewHolder(binding)
        holder.bindEventListener(this)
        return holder
    }

    override fun updateData(newData: List<CalendarTime>) {
        // Replaces everything without diffing: all old rows are reported removed before the clear,
        // then all new rows are reported inserted. For example, 3 old and 2 new times give a
        // removal of 3 rows from 0 and an insertion of 2 rows from 0.
        notifyItemRangeRemoved(0, listData.size)
        listData.clear()

        @Suppress("UNCHECKED_CAST") listData.addAll(newData as List<CalendarTime>)
        notifyItemRangeInserted(0, listData.size)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    private fun handleListItemClicked(event: ListItemClickedEvent) {
        eventListener?.onEvent(TimeSelectedEvent(event.id))
    }

    fun setEventListener(eventListener: AppEventListener?) {
        this.eventListener = eventListener
    }

    override fun onEvent(event: Event) {
        when (event) {
            is ListItemClickedEvent -> handleListItemClicked(event)
        }
    }

    /**
     * After this, holders still report taps to the adapter, but nothing is forwarded.
     */
    override fun clearReferences() {
        eventListener = null
    }

    fun updateDataAtPosition(position: Int, time: CalendarTime) {
        // position must be an existing index in listData; only that row is rebound.
        listData[position] = time
        notifyItemChanged(position)
    }
}
