/*
 * Shows one teacher row and reports taps on it to the adapter's event listener. bindData stores
 * the row and fills in the views. The click listener set in init reads that stored row, so it
 * depends on bindData having run before any tap. clearReferences removes the listener.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import com.squareup.picasso.Picasso
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.color
import com.quaritor.learn.violin.view.core.safeLoad
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent
import app.ui.binding.TeacherListItemBinding

class TeacherSelectionItemViewHolder(private val binding: TeacherListItemBinding) :
    BaseAdapter.BaseHolder<TeacherSelectionView>(binding.root) {

    /**
     * This is lateinit, so a click before the first bindData would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var data: TeacherSelectionItem

    init {
        binding.root.setOnClickListener {
            // Disabled rows still send the event, with isEnabled false, and the receiver decides
            // what to do. The position is the adapter position at the moment of the click.
            eventListener?.onEvent(
                ListItemClickedEvent(
                    bindingAdapterPosition,
                    id = data.id,
                    data.isEnabled
                )
            )
        }
    }

    override fun clearReferences() {
        super.clearReferences()
        binding.root.setOnClickListener(null)
    }

    override fun bindData(data: TeacherSelectionView) {
        // The cast throws ClassCastException if a section row is bound to this holder.
        this.data = data as TeacherSelectionItem
        setupUI()
    }

    private fun setupUI() {
        with(binding) {
            teacherName.text = data.fullName
            bestFor.setSpannableText(
                binding.root.context.getString(
                    R.string.teacher_list_item_best_for,
                    data.bestFor
                )
            )
            genres.setSpannableText(
                binding.root.context.getString(
                    R.string.teacher_list_item_genres,
                    data.genres
                )
            )

            // Disabled teachers get a grey background tint. Their learn-more button is hidden with
            // InvisibilityMode.INVISIBLE.
            val bgTintColor = if (data.isEnabled) R.color.light_blue_color else R.color.grey_1
            binding.root.background.setTint(binding.root.context.color(bgTintColor))

            learnMoreCta.setVisibility(
                data.isEnabled,
                invisibilityMode = InvisibilityMode.INVISIBLE
            )

            // The placeholder image fills the view until the thumbnail has loaded.
            Picasso.get()
                .safeLoad(data.thumbnailUrl)
                .placeholder(R.drawable.placeholder_artist_image_square)
                .into(teacherImage)
        }
    }
}
