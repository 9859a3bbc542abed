/*
 * Feeds a RecyclerView from one mixed list that holds level items and, when present, an activation
 * cue status at its head. Each holder reports taps to the adapter as a ListItemClickedEvent. The
 * adapter turns that event into either LevelClicked, with the index shifted past any cue card, or
 * ActivationCueClicked, and passes it to its own listener. Every list change is diffed against
 * `courses`, dispatched, and then written into that same ArrayList in place, so the caller's list
 * is changed too. clearReferences drops the outer listener and the click wiring of every holder
 * the adapter has created.
 */
package com.quaritor.learn.violin.view.content.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.squareup.picasso.Picasso
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.SimpleLevel
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.invisible
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent
import com.quaritor.learn.violin.view.core.safeLoad
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ActivationCueCardStatus
import app.ui.binding.ActivationCueItemBinding
import app.ui.binding.LevelItemBinding

/**
 * An adapter for the levels list, optionally headed by an activation cue card.
 */
class ContentAdapter(
    private val courses: ArrayList<Any>,
    private var eventListener: AppEventListener?
) :
    BaseAdapter<Any, BaseAdapter.BaseHolder<Any>>(), AppEventListener {

    companion object {

        /**
         * getItemViewType gives the cue type to any item that is not a SimpleLevel, so these two
         * values are the only view types.
         */
        private const val VIEW_TYPE_COURSE_ITEM = 0
        private const val VIEW_TYPE_ACTIVATION_CUE_ITEM = 1

        /**
         * The constructor takes the new list first and the old list second, and
         * triggerDiffCallback passes its arguments in that order.
         */
        class DiffCallback(
            private val newList: List<Any>,
            private val oldList: List<Any>
        ) : DiffUtil.Callback() {

            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            /**
             * Levels match by id, but cue statuses match only when they are the same instance, and
             * mixed types never match. For example, old [cueA, L7] against new [cueB, L7] treats
             * position 0 as a remove plus an insert, while L7 is kept.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return if (oldList[oldItemPosition] is SimpleLevel && newList[newItemPosition] is SimpleLevel) {
                    (oldList[oldItemPosition] as SimpleLevel).id == (newList[newItemPosition] as SimpleLevel).id
                } else {
                    if (oldList[oldItemPosition] is ActivationCueCardStatus
                        && newList[newItemPosition] is ActivationCueCardStatus
                    ) {
                        oldList[oldItemPosition] as ActivationCueCardStatus ===
                                newList[newItemPosition] as ActivationCueCardStatus
                    } else {
                        false
                    }
                }
            }

            /**
             * Uses equals and is only consulted for pairs that areItemsTheSame accepted.
             */
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }
        }
    }

    /**
     * Every holder created is kept here so clearReferences can reach it, and the list is never
     * pruned.
     */
    private val levelsHolderList = mutableListOf<BaseHolder<Any>>()

    /**
     * newData is taken as levels only, and the current head cue status, if there is one, is
     * carried over in front of it. For example, [cue, L1, L2] updated with [L3] becomes [cue, L3].
     */
    override fun updateData(newData: List<Any>) {
        this.also {
            // check if the first item is ActivationCueCardStatus
            if (courses.getOrNull(0) is ActivationCueCardStatus) {
                triggerDiffCallback(listOf(courses[0]) + newData)
            } else {
                triggerDiffCallback(newData)
            }
        }
    }

    /**
     * Only click events from the holders are handled, and all other events are ignored.
     */
    override fun onEvent(event: Event) {
        if (event is ListItemClickedEvent) {
            handleListItemClickedEvent(event)
        }
    }

    private fun handleListItemClickedEvent(event: ListItemClickedEvent) {
        if (courses.isEmpty()) {
            return
        }
        // Drops stale positions, such as the -1 that bindingAdapterPosition reports for a holder
        // no longer bound.
        if (event.position !in courses.indices) {
            return
        }
        eventListener?.onEvent(
            when (getItemViewType(event.position)) {
                VIEW_TYPE_COURSE_ITEM -> {
                    // The listener gets an index among levels only. For example, with [cue, L1,
                    // L2] a tap at position 2 sends LevelClicked(1, id). Reading index 0 cannot
                    // fail here because the list was checked to be non-empty.
                    LevelClicked(event.position - if (getItemViewType(0) == VIEW_TYPE_ACTIVATION_CUE_ITEM) 1 else 0, event.id)
                }

                else -> {
                    ActivationCueClicked
                }
            }
        )
    }


    /**
     * Diffs the new list against the current contents, notifies this adapter, and then replaces
     * the contents of the shared ArrayList.
     */
    private fun triggerDiffCallback(list: List<Any>) {
        val diffResult =
            DiffUtil.calculateDiff(DiffCallback(list, courses))
        diffResult.dispatchUpdatesTo(this)
        courses.clear()
        courses.addAll(list)
    }

    /**
     * Removes only the leading run of cue statuses, so any later ones stay. It then prepends the
     * new status. For example, [cueA, L1] goes first to [L1] and then to [status, L1]. A list made
     * only of statuses ends up as [status].
     */
    fun activationCueStatusUpdated(status: ActivationCueCardStatus) {
        // Remove the activation cue statuses at the head of the list
        val filteredList = mutableListOf<Any>()
        var addedFilteredItem = false
        courses.forEach { filteredItem ->
            if (addedFilteredItem) {
                filteredList.add(filteredItem)
            } else if (filteredItem !is ActivationCueCardStatus) {
                filteredList.add(filteredItem)
                addedFilteredItem = true
            }
        }

        // The size check skips the removal pass when no leading status was found. Because statuses
        // match by identity, even the same instance is removed and then re-inserted.
        if (filteredList.size != courses.size) {
            triggerDiffCallback(filteredList)
        }
        // Add the freshly received ActivationCueCardStatus
        triggerDiffCallback(listOf(status) + filteredList)
    }

    /**
     * Cuts the link to the outer listener and detaches the click handlers of every tracked holder.
     */
    override fun clearReferences() {
        eventListener = null
        levelsHolderList.forEach { holder ->
            holder.clearReferences()
        }
    }

    /**
     * Any view type other than the course type gets a cue card holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<Any> {
        val holder =
            if (viewType == VIEW_TYPE_COURSE_ITEM) {
                CourseHolder(
                    LevelItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            } else {
                ActivationCueCardHolder(
                    ActivationCueItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

        levelsHolderList.add(holder)
        // Holders report to the adapter rather than to the outer listener, so every tap passes
        // through onEvent and its position mapping.
        holder.bindEventListener(this)
        return holder
    }

    override fun onBindViewHolder(
        holder: BaseHolder<Any>, i: Int) {
        // The item is cast inside bindData, which is safe only because getItemViewType picked the
        // holder type from this same item.
        holder.bindData(courses[i])
    }

    override fun getItemCount(): Int {
        return courses.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (courses[position] is SimpleLevel) {
            VIEW_TYPE_COURSE_ITEM
        } else {
            VIEW_TYPE_ACTIVATION_CUE_ITEM
        }
    }

    class CourseHolder(
        private val binding: LevelItemBinding
    ) : BaseHolder<Any>(binding.root) {

        private var simpleLevel: SimpleLevel? = null

        init {
            // simpleLevel is read at tap time, so a recycled holder reports the level it currently
            // shows, and a tap before the first bind does nothing.
            binding.root.setOnClickListener {
                simpleLevel?.let {
                    eventListener?.onEvent(
                        ListItemClickedEvent(
                            bindingAdapterPosition,
                            it.id
                        )
                    )
                }
            }
        }

        override fun bindData(data: Any) {
            val level = data as SimpleLevel
            val context = binding.root.context
            binding.levelName.text = level.title
            binding.artistSongText.text = context.getString(
                R.string.artist_and_songs,
                level.numOfArtists.toString(),
                level.numOfCourses.toString()
            )
            binding.levelsLock.setVisibility(level.isLocked)

            Picasso.get()
                .safeLoad(level.backgroundImageUrl)
                .placeholder(level.placeHolderResId)
                .into(binding.backgroundImage)

            binding.levelDescription.text = level.subtitle
            // Compares resource ids, so only that one placeholder drawable sets the flag.
            val loadProgress = (level.placeHolderResId == R.drawable.placeholder_level_no_progress)

            binding.levelDescription.setVisibility(
                loadProgress,
                InvisibilityMode.INVISIBLE
            )

            // Both branches set the widgets' visibility explicitly, because a recycled holder may
            // still show the state of a level whose flag was the opposite.
            if (level.showBadges) {
                binding.run {
                    levelDoneProgressWidget.setProgressNumbers(
                        level.coursesCompleted,
                        level.numOfCourses
                    )
                    medalsEarnedProgressWidget.setProgressNumbers(
                        level.medalsEarned,
                        level.totalMedals
                    )
                    levelDoneProgressWidget.setProgressForegroundColor(level.outlineColorString)
                    levelDoneProgressWidget.visible()
                    medalsEarnedProgressWidget.visible()
                }
            } else {
                binding.run {
                    levelDoneProgressWidget.gone()
                    medalsEarnedProgressWidget.gone()
                }
            }
            // On every bind, whatever showBadges is, the inner progress bar, badge image and title
            // of both widgets are hidden. A null viewBinding skips these calls.
            binding.run {
                levelDoneProgressWidget.viewBinding?.progressBar?.invisible()
                medalsEarnedProgressWidget.viewBinding?.progressBar?.invisible()

                levelDoneProgressWidget.viewBinding?.badgeImage?.invisible()
                medalsEarnedProgressWidget.viewBinding?.badgeImage?.invisible()

                simpleLevel = level

                levelDoneProgressWidget.viewBinding?.badgeTitle?.invisible()
                medalsEarnedProgressWidget.viewBinding?.badgeTitle?.invisible()
            }
        }

        override fun clearReferences() {
            super.clearReferences()
            binding.root.setOnClickListener(null)
        }
    }

    /**
     * A tap sends an empty id, and the adapter recognises the cue card by its view type, not by
     * the id.
     */
    class ActivationCueCardHolder(val binding: ActivationCueItemBinding) :
        BaseHolder<Any>(binding.root) {

        private var activationCueCardStatus: ActivationCueCardStatus? = null

        init {
            binding.root.setOnClickListener {
                // The tap is ignored until a status has been bound.
                activationCueCardStatus?.run {
                    eventListener?.onEvent(
                        ListItemClickedEvent(bindingAdapterPosition, "")
                    )
                }
            }
        }

        override fun bindData(data: Any) {
            val status = data as ActivationCueCardStatus
            binding.activationCueCard.updateCard(status)
            activationCueCardStatus = status
            // The card takes a fixed share of the screen height
            val height = binding.root.context.resources.displayMetrics.heightPixels * 0.188
            // For example, a display 2000 px tall gives 376 px, and toInt drops any fraction.
            binding.activationCueCard.layoutParams.height = height.toInt()
        }

        /**
         * Calls the base cleanup and then removes the tap handler set in init.
         */
        override fun clearReferences() {
            super.clearReferences()
            binding.root.setOnClickListener(null)
        }
    }
}
