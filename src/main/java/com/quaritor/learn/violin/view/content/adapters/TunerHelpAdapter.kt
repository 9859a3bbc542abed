/*
 * Lists tuner help videos in a RecyclerView. ListAdapter diffs each submitted list with
 * TunerHelpDiffCallback, and onCreateViewHolder inflates each row through
 * TunerHelpViewHolder.from. onBindViewHolder then passes the row's item, plus the one click
 * listener the adapter shares across all rows, into the row's data binding.
 */
package com.quaritor.learn.violin.view.content.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quaritor.learn.violin.model.content.TunerHelpVideo
import app.ui.binding.ItemTunerHelpBinding

class TunerHelpAdapter(private val clickListener: TunerHelpClickListener) : ListAdapter<TunerHelpVideo, TunerHelpAdapter.TunerHelpViewHolder>(TunerHelpDiffCallback()) {
    class TunerHelpViewHolder private constructor(val binding: ItemTunerHelpBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TunerHelpVideo, clickListener: TunerHelpClickListener) {
            // Shows a 1-based number from the holder's current adapter position, so position 0
            // reads "1".
            binding.countNum.text = (bindingAdapterPosition + 1).toString()
            binding.setClickListener(clickListener)
            binding.setVideo(item)
        }

        companion object {
            fun from(parent: ViewGroup): TunerHelpViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView attaches rows itself.
                val binding = ItemTunerHelpBinding.inflate(layoutInflater, parent, false)
                return TunerHelpViewHolder(binding)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TunerHelpAdapter.TunerHelpViewHolder {
        return TunerHelpViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: TunerHelpAdapter.TunerHelpViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, clickListener)
    }
}
