/*
 * Adapts a list of booked lesson appointments for a RecyclerView and turns row clicks into
 * ModifyLessonAppointmentEvent for the outer listener. Each created holder gets the adapter itself
 * as its listener, so a ListItemClickedEvent from a row reaches onEvent and is re-sent with the
 * clicked item's id. New data arrives through updateData, which diffs it against the held list by
 * id before swapping the contents.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

import appointments.LessonAppointmentItem
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.BookedLessonAppointmentBinding
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.listview.AbstractDiffUtilsCallback
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent

class BookedLessonAppointmentsAdapter(
    private var eventListener: AppEventListener?
) :
    BaseAdapter<LessonAppointmentItem, BookedLessonAppointmentViewHolder>(),
    AppEventListener {

    private val listAppointments: ArrayList<LessonAppointmentItem> = arrayListOf()

    private fun handleListItemClickedEvent(event: ListItemClickedEvent) {
        eventListener?.onEvent(ModifyLessonAppointmentEvent(event.id))
    }

    private fun triggerDiffCallback(list: List<LessonAppointmentItem>) {
        // The diff must be computed before the held list is replaced, because DiffCallback reads
        // listAppointments as the old list, and clearing it first would compare against an empty
        // list.
        val differenceResult = DiffUtil.calculateDiff(DiffCallback(list, listAppointments))
        listAppointments.clear()
        listAppointments.addAll(list)
        // Dispatching after the copy lets the notified rows bind from the new contents.
        differenceResult.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: BookedLessonAppointmentViewHolder, position: Int) {
        holder.bindData(listAppointments[position])
    }

    override fun onEvent(event: Event) {
        if (event is ListItemClickedEvent)
            handleListItemClickedEvent(event)
    }

    override fun updateData(newData: List<LessonAppointmentItem>) {
        triggerDiffCallback(newData)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookedLessonAppointmentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = BookedLessonAppointmentBinding.inflate(inflater, parent, false)
        val viewHolder = BookedLessonAppointmentViewHolder(binding)
        viewHolder.bindEventListener(this)
        return viewHolder
    }

    override fun clearReferences() {
        // After this, row clicks still arrive here but are no longer forwarded.
        eventListener = null
    }

    override fun getItemCount() = listAppointments.size

    companion object {

        internal class DiffCallback(
            private val newList: List<LessonAppointmentItem>,
            private val oldList: List<LessonAppointmentItem>
        ) :
            AbstractDiffUtilsCallback(newList, oldList) {

            /**
             * Rows are matched by id, so two items whose ids are both null count as the same item.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].id == newList[newItemPosition].id
            }

        }

    }

}
