/*
 * Shows a list of teachers and section headers in a RecyclerView and turns row clicks into booking
 * requests. Rows are kept in the adapter's own list. Each update replaces the list and redraws
 * every row. Each row's view type selects a section or an item layout. Item holders report clicks
 * back to the adapter. The adapter matches the clicked id against its teacher items and sends a
 * ViewTeacherBookingDetailsEvent to the outer listener. That event carries the teacher's full name
 * and the row's enabled flag. Once clearReferences has run, no further events leave the adapter.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent

import util.RowType

import app.ui.binding.TeacherListItemBinding
import app.ui.binding.TeacherListSectionBinding

class TeacherSelectionAdapter(
    private var eventListener: AppEventListener?
) : BaseAdapter<TeacherSelectionView, BaseAdapter.BaseHolder<TeacherSelectionView>>(), AppEventListener {

    private val list: MutableList<TeacherSelectionView> = mutableListOf()

    /**
     * Only TeacherSelectionItem entries are searched, and the first one with a matching id wins.
     * If no item has the clicked id, the chain stops and nothing is forwarded.
     */
    private fun handleListItemClicked(listItemClickedEvent: ListItemClickedEvent) {
        list
            .filterIsInstance<TeacherSelectionItem>()
            .find { it.id == listItemClickedEvent.id }
            ?.fullName
            ?.let { fullName ->
                ViewTeacherBookingDetailsEvent(listItemClickedEvent.id, fullName, isEnabled = listItemClickedEvent.itemEnabled)
            }
            ?.let {
                // The event is silently dropped when eventListener is null, for example after
                // clearReferences.
                eventListener?.onEvent(it)
            }
    }

    /**
     * Empties the list and redraws everything. The fragment uses this while loading and on error,
     * so stale teachers never show beside a spinner or error message.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearTeachers() {
        this.list.clear()
        notifyDataSetChanged()
    }

    /**
     * Only ListItemClickedEvent is acted on. Any other event from a holder is ignored here.
     */
    override fun onEvent(event: Event) {
        when (event) {
            is ListItemClickedEvent -> handleListItemClicked(event)
        }
    }

    /**
     * Replaces the rows rather than appending to them. The entries are copied into the adapter's
     * own list, so later changes to the caller's list don't alter what is shown.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun updateData(newData: List<TeacherSelectionView>) {
        list.clear()
        list.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<TeacherSelectionView>, position: Int) {
        holder.bindData(list[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseHolder<TeacherSelectionView> {
        // viewType is whatever getItemViewType returned, including -1 for rows without a
        // recyclerViewPart. Every type other than SECTION falls through to the item layout.
        val rowType = RowType.fromId(viewType)

        if (rowType == RowType.SECTION ) {
            val binding = TeacherListSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TeacherSelectionSectionHolder(binding)
        }

        val binding = TeacherListItemBinding.inflate(LayoutInflater.from(parent.context), parent,false)
        // Only item holders get the adapter as their event listener. Section holders are never
        // wired for clicks.
        return TeacherSelectionItemViewHolder(binding).apply {
            bindEventListener(this@TeacherSelectionAdapter)
        }
    }

    override fun clearReferences() {
        eventListener = null
    }

    override fun getItemCount(): Int = list.size

    /**
     * -1 is returned when a row has no recyclerViewPart.
     */
    override fun getItemViewType(position: Int): Int = list[position].recyclerViewPart?.typeId ?: -1
}
