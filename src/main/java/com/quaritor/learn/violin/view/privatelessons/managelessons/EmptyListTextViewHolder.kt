/*
 * Placeholder row for the upcoming-lessons list that binds nothing from its model and handles no
 * clicks.
 */
package com.quaritor.learn.violin.view.privatelessons.managelessons

import app.ui.binding.PlaceholderBinding
import com.quaritor.learn.violin.view.core.listview.BaseAdapter

class EmptyListTextViewHolder(private var binding: PlaceholderBinding) : BaseAdapter.BaseHolder<UpcomingLessonsModel>(binding.root) {
    override fun bindData(data: UpcomingLessonsModel) {

    }

    override fun clearReferences() {
        super.clearReferences()
    }
}
