/*
 * Binds a list of SimpleLesson items to a RecyclerView and picks one of two row layouts per item:
 * the play layout for lessons of category LessonCategory.PLAY, the default layout for all others.
 * Each created holder is kept in lessonsHolderList, so clearReferences can drop the click listener
 * from the adapter and from every holder in one pass. Both holder types fill in the title, stars,
 * lock and tinted background from the lesson and keep the bound lesson. On a row click they pass
 * the view, the adapter position and that lesson to the listener.
 */
package com.quaritor.learn.violin.view.content.adapters

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.proto.api.content.LessonCategory
import com.quaritor.learn.violin.view.core.RecyclerViewClickListener
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.toggleOutline
import app.ui.binding.LessonItemBinding
import app.ui.binding.PlayLessonItemBinding

/**
 * Adapter to manage a lessons list.
 */
class CourseAdapter(
    private val lessons: ArrayList<SimpleLesson>,
    private var listener: RecyclerViewClickListener<SimpleLesson>?
) : BaseAdapter<SimpleLesson, BaseAdapter.BaseHolder<SimpleLesson>>() {

    /**
     * Holders are added here as they are created and are not removed. The list exists so that
     * clearReferences can reach each of them.
     */
    private var lessonsHolderList: ArrayList<BaseHolder<SimpleLesson>> = arrayListOf()

    override fun clearReferences() {
        listener = null
        lessonsHolderList.forEach { it.clearReferences() }
    }

    /**
     * Clears and refills the list object passed to the constructor rather than replacing it, so
     * whoever holds that list sees the new contents. notifyDataSetChanged then rebinds every
     * visible row.
     */
    override fun updateData(newData: List<SimpleLesson>) {
        lessons.clear()
        lessons.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<SimpleLesson>, position: Int) {
        holder.bindData(lessons[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<SimpleLesson> {
        // viewType comes from getItemViewType. PLAY (1) inflates the play layout, and any other
        // value inflates the default layout.
        val holder: BaseHolder<SimpleLesson> = if (viewType == PLAY) {
            val binding = PlayLessonItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            PlayLessonHolder(binding, listener)
        } else {
            val binding = LessonItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            DefaultLessonHolder(binding, listener)
        }

        // The listener given to the holder is the adapter's value at creation time, which is null
        // once clearReferences has run.
        lessonsHolderList.add(holder)
        return holder
    }

    override fun getItemCount() = lessons.size

    /**
     * For example, a lesson whose type is LessonCategory.PLAY returns 1, and a lesson of any other
     * category returns 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (lessons[position].type == LessonCategory.PLAY) PLAY else DEFAULT
    }

    class DefaultLessonHolder(
        private val binding: LessonItemBinding,
        var listener: RecyclerViewClickListener<SimpleLesson>?
    ) : BaseAdapter.BaseHolder<SimpleLesson>(binding.root), View.OnClickListener {

        /**
         * Assigned at the end of bindData and read by onClick, so a holder must be bound before a
         * click on it is handled.
         */
        lateinit var simpleLesson: SimpleLesson

        init {
            binding.root.setOnClickListener(this)
        }

        override fun clearReferences() {
            super.clearReferences()
            listener = null
            binding.root.setOnClickListener(null)
        }

        override fun bindData(data: SimpleLesson) {
            binding.lessonTitle.text = data.lessonName
            binding.progressStars.setVisibility(data.hasSkillScore)
            binding.progressStars.setLevel(data.skillScore)
            // Stars are enabled only for a lesson never completed and not outlined. timesCompleted
            // 0 with showOutline false enables them, while timesCompleted 2, or showOutline true,
            // disables them.
            binding.progressStars.isEnabled = data.timesCompleted == 0 && !data.showOutline
            binding.lessonLock.setVisibility(data.isLocked)

            (binding.lessonBackground.background as GradientDrawable).apply {
                // The cast requires the background drawable to be a GradientDrawable. The lesson's
                // colour string is turned into a colour int before being applied.
                setColor(getColorIntFromString(data.lessonColor))
                toggleOutline(data.showOutline)
            }

            this.simpleLesson = data
        }

        override fun onClick(view: View?) {
            // The position is read at click time, not bind time. Nothing is reported when the view
            // or the listener is null.
            view?.let { listener?.onRecyclerViewItemClicked(it, bindingAdapterPosition, simpleLesson) }
        }
    }

    /**
     * Same binding and click flow as DefaultLessonHolder, applied to the play layout's views.
     */
    class PlayLessonHolder(
        private val binding: PlayLessonItemBinding,
        var listener: RecyclerViewClickListener<SimpleLesson>?
    ) : BaseAdapter.BaseHolder<SimpleLesson>(binding.root), View.OnClickListener {

        lateinit var simpleLesson: SimpleLesson

        init {
            binding.root.setOnClickListener(this)
        }

        override fun clearReferences() {
            super.clearReferences()
            listener = null
            binding.root.setOnClickListener(null)
        }

        override fun bindData(data: SimpleLesson) {
            binding.playLessonTitle.text = data.lessonName
            binding.playProgressStars.setVisibility(data.hasSkillScore)
            binding.playProgressStars.setLevel(data.skillScore)
            binding.playProgressStars.isEnabled = data.timesCompleted == 0 && !data.showOutline
            binding.playLessonLock.setVisibility(data.isLocked)

            (binding.playLessonBackground.background as GradientDrawable).apply {
                setColor(getColorIntFromString(data.lessonColor))
                toggleOutline(data.showOutline)
            }

            this.simpleLesson = data
        }

        override fun onClick(view: View?) {
            view?.let { listener?.onRecyclerViewItemClicked(it, bindingAdapterPosition, simpleLesson) }
        }
    }

    companion object {
        /**
         * Values returned by getItemViewType and tested in onCreateViewHolder.
         */
        private const val DEFAULT = 0
        private const val PLAY = 1
    }
}
