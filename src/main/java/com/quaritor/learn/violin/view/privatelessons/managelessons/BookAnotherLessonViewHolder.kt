/*
 * Row that reports a ListItemClickedEvent for its position when tapped; it binds no data from its
 * model.
 */
package com.quaritor.learn.violin.view.privatelessons.managelessons

import android.view.View
import app.ui.binding.EmptyBinding
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent

class BookAnotherLessonViewHolder(private var binding: EmptyBinding) : BaseAdapter.BaseHolder<UpcomingLessonsModel>(binding.root) {
    init {
        binding.root.setOnClickListener { onItemClicked(it) }
    }

    override fun bindData(data: UpcomingLessonsModel) {
    }

    private fun onItemClicked(view: View) {
        // An empty id is sent because this row stands for no specific lesson.
        eventListener?.onEvent(ListItemClickedEvent(bindingAdapterPosition, ""))
    }

    override fun clearReferences() {
        super.clearReferences()
    }
}
