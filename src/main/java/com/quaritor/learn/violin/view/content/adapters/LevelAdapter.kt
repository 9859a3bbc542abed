/*
 * Binds SimpleCourse items to course cards. Each card shows an artist image loaded through Picasso
 * with a placeholder, the title and artist, progress figures, a number based on position, a colour
 * tint, a medal and a lock. Created holders are tracked so clearReferences can drop the click
 * listener from the adapter and every holder. Clicking a card reports the course id string rather
 * than the course object. updateData replaces the list contents in place.
 */
package com.quaritor.learn.violin.view.content.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.SimpleCourse
import com.quaritor.learn.violin.view.core.RecyclerViewClickListener
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.safeLoad
import com.quaritor.learn.violin.view.core.setColorFilter
import com.quaritor.learn.violin.view.core.setVisibility
import app.ui.binding.CourseItemBinding
import app.network.UrlProvider

class LevelAdapter(
    private val courses: ArrayList<SimpleCourse>,
    private var listener: RecyclerViewClickListener<String>?,
    private val quaritorApi: UrlProvider
) : BaseAdapter<SimpleCourse, LevelAdapter.CourseHolder>() {

    /**
     * Holders are added in onCreateViewHolder and walked by clearReferences.
     */
    private var courseHolders: ArrayList<CourseHolder> = arrayListOf()

    override fun clearReferences() {
        listener = null
        courseHolders.forEach { it.clearReferences() }
    }

    /**
     * Clears and refills the constructor's list object, then rebinds all rows.
     */
    override fun updateData(newData: List<SimpleCourse>) {
        courses.clear()
        courses.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CourseHolder, position: Int) {
        holder.bindData(courses[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CourseHolder {

        val binding = CourseItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // The holder gets the listener current at creation, which is null once clearReferences has
        // run.
        val holder = CourseHolder(binding, listener, quaritorApi)
        courseHolders.add(holder)
        return holder
    }

    override fun getItemCount() = courses.size

    class CourseHolder(
        private val binding: CourseItemBinding,
        var listener: RecyclerViewClickListener<String>?,
        private val quaritorApi: UrlProvider
    ) : BaseAdapter.BaseHolder<SimpleCourse>(binding.root), View.OnClickListener {

        /**
         * Set at the end of bindData; onClick reads its id, so the holder must be bound before a
         * click is handled.
         */
        lateinit var simpleComposition: SimpleCourse

        init {
            binding.root.setOnClickListener(this)
        }

        override fun clearReferences() {
            super.clearReferences()
            listener = null
            binding.root.setOnClickListener(null)
        }

        override fun bindData(data: SimpleCourse) {
            // The artist image URL is passed to safeLoad as it is, with no base URL added here.
            val fullUrl = data.artistImageUrl

            // The placeholder shows until the image loads into the card's artist image view.
            Picasso.get()
                .safeLoad(fullUrl)
                .placeholder(R.drawable.placeholder_level_left)
                .into(binding.levelsArtistImage)

            binding.compositionTitle.text = data.courseTitle
            binding.artistText.text =
                itemView.context.getString(R.string.levels_composition_author, data.artistName)

            val compoundProgress = binding.compoundProgress
            // Completed and total lesson counts, earned and required points, and the completion
            // flag all go to the compound progress view together.
            compoundProgress.setLessonNumbers(
                data.numCompletedLessons,
                data.numOfLessons,
                data.pointsEarned,
                data.completionPoints,
                data.isCompleted
            )

            // The displayed number is one-based, so the item at adapter position 0 is shown as "1"
            // and position 4 as "5".
            binding.songNumber.text = itemView.context.getString(
                R.string.levels_composition_number,
                (bindingAdapterPosition + 1).toString()
            )

            binding.compositionDetailsBackground.background.setColorFilter(data.courseColor)
            binding.compoundProgress.setProgressBarColor(data.progressBarColor)
            // The medal's visibility follows showMedal and its enabled state follows medalEarned,
            // so it can be visible yet disabled.
            binding.medalImage.setVisibility(data.showMedal)
            binding.medalImage.isEnabled = data.medalEarned

            binding.courseLock.setVisibility(data.isLocked)

            this.simpleComposition = data
        }

        override fun onClick(view: View?) {
            // Reports the stored course id with the position read at click time; nothing is sent
            // when the view or the listener is null.
            view?.let { listener?.onRecyclerViewItemClicked(it, bindingAdapterPosition, simpleComposition.id) }
        }
    }
}
