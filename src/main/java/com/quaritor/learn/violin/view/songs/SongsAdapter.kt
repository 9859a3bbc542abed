/*
 * Shows a paged list of songs in a RecyclerView, ending in one placeholder row whose look depends
 * on loading, end-of-results and error flags. The caller feeds pages through updateData and
 * changes state with loadingMore, notifyEndOfResults, notifyErrorResults and notifyNewResults.
 * Each of these rebuilds the list through DiffUtil. Every holder reports clicks back to this
 * adapter as a ListItemClickedEvent. handleListItemClicked then turns that into a page event,
 * chosen by the clicked row's view type, and passes it to the outer listener.
 */
package com.quaritor.learn.violin.view.songs

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.ui.binding.FullPageLoadErrorBinding
import app.ui.binding.ItemLoadMoreBinding
import app.ui.binding.ItemNoMatchesFoundBinding
import app.ui.binding.PageLoadErrorBinding
import app.ui.binding.SongNotFoundBinding
import app.ui.binding.SongsListItemBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent
import com.quaritor.learn.violin.view.core.resIdFromAttrRes
import com.quaritor.learn.violin.viewmodel.songs.SongPresentationModel

/**
 * eventListener is the outer listener that receives page events; clearReferences sets it to null.
 */
class SongsAdapter(
    private var eventListener: AppEventListener? = null
): BaseAdapter<SongPresentationModel, BaseAdapter.BaseHolder<SongPresentationModel>>(), AppEventListener {

    companion object {
        const val VIEW_TYPE_DEFAULT = 0
        const val VIEW_TYPE_LOADING = 1
        const val VIEW_TYPE_SONG_NOT_FOUND = 2
        const val VIEW_TYPE_NO_MATCHES_FOUND = 3

        const val VIEW_TYPE_ERROR = 4
        const val VIEW_TYPE_LOAD_MORE_ERROR = 5

        /**
         * Shows one song. Clicks are ignored until bindData has run, and also when the song id is
         * blank.
         */
        class SongRow(private val binding: SongsListItemBinding): BaseHolder<SongPresentationModel>(binding.root) {
            private lateinit var data: SongPresentationModel

            init {
                // eventListener here is the holder's own listener, which onCreateViewHolder binds
                // to this adapter, so the click reaches onEvent rather than the page.
                binding.root.setOnClickListener {
                    if (::data.isInitialized && data.id.isNotBlank())
                        eventListener?.onEvent(
                        ListItemClickedEvent(bindingAdapterPosition, data.id))
                }
            }

            override fun bindData(data: SongPresentationModel) {
                this.data = data

                binding.title.text = data.title
                binding.composer.text = data.composer
                binding.genres.text = data.genres

                // Assumes the strip's background is a GradientDrawable; the colour goes from
                // attribute to colour resource to colour int before it is applied.
                binding.difficultyStrip.apply {
                    (background as GradientDrawable).setColor(getColorIntFromColorRes(resIdFromAttrRes(data.difficultyModel.difficultyColor)))
                }
                binding.difficultyText.apply {
                    text = context.getString(R.string.song_list_difficulty_text, data.difficultyModel.difficultyText)
                }
                binding.difficultyNumber.apply {
                    text = data.difficultyNumber
                    setTextColor(getColorIntFromColorRes(resIdFromAttrRes(data.difficultyModel.difficultyTextColor)))
                }
            }
        }

        /**
         * Spinner row for the trailing placeholder while a page loads; it has nothing to bind.
         */
        class LoadMoreViewHolder(binding: ItemLoadMoreBinding): BaseHolder<SongPresentationModel>(binding.root) {
            override fun bindData(data: SongPresentationModel) {}
        }

        class SongNotFoundRow(binding: SongNotFoundBinding): BaseHolder<SongPresentationModel>(binding.root) {
            init {
                // Sends an empty id, because handleListItemClicked picks the event from the view
                // type, not the id.
                binding.root.setOnClickListener {
                    eventListener?.onEvent(ListItemClickedEvent(bindingAdapterPosition, ""))
                }
            }

            override fun bindData(data: SongPresentationModel) {}
        }

        class NoMatchesFoundRow(binding: ItemNoMatchesFoundBinding): BaseHolder<SongPresentationModel>(binding.root) {
            init {
                binding.ctaContactUs.setOnClickListener {
                    eventListener?.onEvent(ListItemClickedEvent(bindingAdapterPosition, ""))
                }
            }

            override fun bindData(data: SongPresentationModel) {}
        }

        /**
         * Full-page error, used when the placeholder is the only item; its refresh click becomes
         * TryReloadClicked.
         */
        class InitialLoadError(private val binding: FullPageLoadErrorBinding): BaseHolder<SongPresentationModel>(binding.root) {
            init {
                binding.refreshButton.setOnClickListener {
                    eventListener?.onEvent(
                        ListItemClickedEvent(
                        bindingAdapterPosition, ""
                    ))
                }
            }

            override fun bindData(data: SongPresentationModel) {
                binding.errorDescription.setText(R.string.unable_to_load_all_songs)
            }
        }

        /**
         * Error row below the loaded songs; its refresh click becomes RetryLoadingMoreClicked.
         */
        class LoadMoreError(private val binding: PageLoadErrorBinding): BaseHolder<SongPresentationModel>(binding.root) {
            init {
                binding.refreshButton.setOnClickListener {
                    eventListener?.onEvent(
                        ListItemClickedEvent(
                        bindingAdapterPosition, ""
                    ))
                }
            }

            override fun bindData(data: SongPresentationModel) {
                binding.errorDescription.setText(R.string.unable_to_load_more_songs)
            }
        }

        class DiffCallback(
            private val newList: List<SongPresentationModel>,
            private val oldList: List<SongPresentationModel>
        ) : DiffUtil.Callback() {
            /**
             * Rows count as the same item when their titles match, so two songs sharing a title
             * are matched as one item.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition].title == newList[newItemPosition].title
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Relies on SongPresentationModel equality to decide whether a matched row must be
                // rebound.
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }
        }
    }

    private val listData = mutableListOf<SongPresentationModel>()
    /**
     * Holds every holder created, so that clearReferences can reach each of them.
     */
    private val viewHolders = arrayListOf<BaseHolder<SongPresentationModel>>()
    private var canLoadMore = true // false means we have reached the end of results
    /**
     * True from loadingMore until the next updateData, notifyEndOfResults or notifyErrorResults;
     * it blocks repeated loadingMore calls.
     */
    private var isLoadingMore = false
    /**
     * Set by notifyErrorResults and cleared by notifyNewResults or a retry click. It takes
     * priority over the other flags in getItemViewType.
     */
    private var hasError = false

    val isWaitingForMoreResults: Boolean
        get() {
            return isLoadingMore
        }

    private fun handleListItemClicked(event: ListItemClickedEvent) {
        // Drops clicks whose position is stale, such as -1 from a holder that is no longer bound.
        if (event.position !in listData.indices) return
        eventListener?.onEvent(when (getItemViewType(event.position)) {
                VIEW_TYPE_ERROR -> {
                    TryReloadClicked
                }
                VIEW_TYPE_LOAD_MORE_ERROR -> {
                    // Cleared before notifying, so the retry's next loadingMore call passes its
                    // !hasError check.
                    hasError = false
                    RetryLoadingMoreClicked
                }
                VIEW_TYPE_SONG_NOT_FOUND -> {
                    SongNotFoundContactUsClicked
                }
                VIEW_TYPE_NO_MATCHES_FOUND -> {
                    NoMatchingSongsFoundContactUsClicked
                }
                else -> {
                    // Song rows pass along the id from the holder and the title of the item now at
                    // that position.
                    SongClicked(event.id, listData[event.position].title)
                }
            }
        )
    }

    /**
     * Computes the diff against the current listData, sends the updates to this adapter, then
     * replaces listData's contents with newList.
     */
    private fun triggerDiffCallback(newList: List<SongPresentationModel>) {
        val diffResult = DiffUtil.calculateDiff(DiffCallback(
            newList = newList,
            oldList = listData
        ))
        diffResult.dispatchUpdatesTo(this)
        listData.clear()
        listData.addAll(newList)
    }

    override fun clearReferences() {
        eventListener = null
        viewHolders.forEach { holder ->
            holder.clearReferences()
        }
    }

    // The last item decides the placeholder row shown at the end of the list
    override fun getItemViewType(position: Int): Int {
        // Only the last position can be a placeholder. Example: after notifyEndOfResults, 20 songs
        // plus the placeholder give itemCount 21, so position 20 is SONG_NOT_FOUND. With no songs,
        // itemCount is 1, which gives NO_MATCHES_FOUND. The same itemCount == 1 test chooses the
        // full-page error.
        return if (position == itemCount - 1) {
            when {
                hasError -> {
                    when {
                        itemCount == 1 -> { VIEW_TYPE_ERROR }
                        else -> { VIEW_TYPE_LOAD_MORE_ERROR }
                    }
                }
                // Checked after hasError and before !canLoadMore, so an error row replaces the
                // spinner.
                isLoadingMore -> {
                    VIEW_TYPE_LOADING
                } !canLoadMore -> {
                    when {
                        itemCount == 1 -> { VIEW_TYPE_NO_MATCHES_FOUND }
                        else -> { VIEW_TYPE_SONG_NOT_FOUND }
                    }
                }
                else -> {
                    // With no flag set, the last item is an ordinary song.
                    VIEW_TYPE_DEFAULT
                }
            }
        } else {
            VIEW_TYPE_DEFAULT
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<SongPresentationModel>, position: Int) {
        // Placeholder holders ignore the item, and the error holders only set their fixed text.
        holder.bindData(listData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<SongPresentationModel> {
        return when (viewType) {
            VIEW_TYPE_LOADING -> {
                LoadMoreViewHolder(ItemLoadMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            VIEW_TYPE_SONG_NOT_FOUND -> {
                SongNotFoundRow(SongNotFoundBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            VIEW_TYPE_NO_MATCHES_FOUND -> {
                NoMatchesFoundRow(ItemNoMatchesFoundBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            VIEW_TYPE_ERROR -> {
                InitialLoadError(FullPageLoadErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            VIEW_TYPE_LOAD_MORE_ERROR -> {
                LoadMoreError(PageLoadErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                SongRow(SongsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }.also {
            // Registers the holder for clearReferences and makes this adapter its listener, so
            // every row click goes through onEvent.
            viewHolders.add(it)
            it.bindEventListener(this@SongsAdapter)
        }
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    // Trailing empty items are placeholders; they are dropped and a single one is appended
    fun loadingMore() {
        // Runs only once per load, and not after the end of results or an error. Example: 20 songs
        // plus an old placeholder drop to 20, then grow to 21 with a fresh placeholder that shows
        // as the spinner.
        if (!isLoadingMore && canLoadMore && !hasError) {
            isLoadingMore = true
            triggerDiffCallback(listData.dropLastWhile { it == SongPresentationModel.empty })
            triggerDiffCallback(listData.plus(SongPresentationModel.empty))
        }
    }

    /**
     * Blocks loadingMore until notifyNewResults. The fresh placeholder shows as SONG_NOT_FOUND, or
     * as NO_MATCHES_FOUND when there are no songs.
     */
    fun notifyEndOfResults() {
        canLoadMore = false
        isLoadingMore = false
        triggerDiffCallback(listData.dropLastWhile { it == SongPresentationModel.empty })
        triggerDiffCallback(listData.plus(SongPresentationModel.empty))
    }

    /**
     * Same placeholder swap as notifyEndOfResults, but the placeholder shows as an error row, or
     * as the full-page error if it is the only item.
     */
    fun notifyErrorResults() {
        hasError = true
        isLoadingMore = false
        triggerDiffCallback(listData.dropLastWhile { it == SongPresentationModel.empty })
        triggerDiffCallback(listData.plus(SongPresentationModel.empty))
    }

    /**
     * Only resets flags and dispatches no update, so rows change on the next updateData or state
     * call.
     */
    fun notifyNewResults() {
        canLoadMore = true
        hasError = false
    }

    override fun onEvent(event: Event) {
        // Only ListItemClickedEvent is handled; other events are ignored.
        when (event) {
            is ListItemClickedEvent -> handleListItemClicked(event)
        }
    }

    override fun updateData(newData: List<SongPresentationModel>) {
        // Clears the loading flag and replaces the whole list; hasError and canLoadMore keep their
        // values.
        isLoadingMore = false
        triggerDiffCallback(newData)
    }
}
