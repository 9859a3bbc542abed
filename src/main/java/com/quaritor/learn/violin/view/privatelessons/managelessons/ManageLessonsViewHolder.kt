/*
 * Row for one upcoming lesson. bindData keeps the model and starts a Picasso request for the
 * teacher thumbnail through safeLoad, and a tap reports the row's position together with that
 * lesson's id.
 */
package com.quaritor.learn.violin.view.privatelessons.managelessons

import android.view.View
import app.ui.binding.EmptyViewBinding
import com.squareup.picasso.Picasso
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent
import com.quaritor.learn.violin.view.core.safeLoad

class ManageLessonsViewHolder(private var binding: EmptyViewBinding) : BaseAdapter.BaseHolder<UpcomingLessonsModel>(binding.root) {

    /**
     * Set only in bindData, so a tap before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: UpcomingLessonsModel

    init {
        binding.root.setOnClickListener { onItemClicked(it) }
    }

    override fun bindData(data: UpcomingLessonsModel) {
        this.data = data
        Picasso.get().safeLoad(data.teacherThumbUrl).placeholder(R.drawable.placeholder_artist_image_square)
    }

    private fun onItemClicked(view: View) {
        eventListener?.onEvent(ListItemClickedEvent(bindingAdapterPosition, data.id))
    }

    override fun clearReferences() {
        super.clearReferences()
    }
}
