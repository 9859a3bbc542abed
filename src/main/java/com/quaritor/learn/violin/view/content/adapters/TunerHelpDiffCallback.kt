/*
 * Tells ListAdapter how to diff video lists: an equal resourceId means the same row, and contents
 * match only when TunerHelpVideo's equals holds.
 */
package com.quaritor.learn.violin.view.content.adapters

import androidx.recyclerview.widget.DiffUtil
import com.quaritor.learn.violin.model.content.TunerHelpVideo

class TunerHelpDiffCallback : DiffUtil.ItemCallback<TunerHelpVideo>() {
    override fun areItemsTheSame(oldItem: TunerHelpVideo, newItem: TunerHelpVideo): Boolean {
        return oldItem.resourceId == newItem.resourceId
    }

    override fun areContentsTheSame(oldItem: TunerHelpVideo, newItem: TunerHelpVideo): Boolean {
        return oldItem == newItem
    }
}
