/*
 * Shows song search suggestions in a RecyclerView with two row kinds: a suggestion row and a
 * loading row. New lists arrive through updateData or loadingSuggestions. Each new list is diffed
 * against listData, the updates are dispatched, and then listData is replaced. Suggestion holders
 * report clicks to the adapter as ListItemClickedEvent. The adapter turns each click into
 * SongSuggestionClicked with the row's actualValue and passes it to its own eventListener, which
 * clearReferences later drops.
 */
package com.quaritor.learn.violin.view.songs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.ListItemClickedEvent
import com.quaritor.learn.violin.viewmodel.songs.SongsSearchState
import com.quaritor.learn.violin.viewmodel.songs.SongsSearchSuggestionModel
import app.ui.binding.ItemLoadMoreBinding
import app.ui.binding.SearchSuggestionBinding

class SearchAutoCompleteAdapter(private var eventListener: AppEventListener? = null) :
    BaseAdapter<SongsSearchSuggestionModel, BaseAdapter.BaseHolder<SongsSearchSuggestionModel>>(), AppEventListener {

    /**
     * Source of truth for every position the adapter reports; it changes only in
     * triggerDiffCallback, so it always matches what the RecyclerView was last told.
     */
    private val listData: MutableList<SongsSearchSuggestionModel> = mutableListOf()

    override fun getItemCount() = listData.size

    private fun triggerDiffCallback(list: List<SongsSearchSuggestionModel>) {
        // DiffCallback keeps a reference to listData, not a copy. The diff must therefore be
        // calculated and dispatched before listData is cleared, or the old list would be empty and
        // every row would be reported as inserted.
        val diffCallback = DiffCallback(list, listData)
        val result = DiffUtil.calculateDiff(diffCallback)
        result.dispatchUpdatesTo(this)
        listData.clear()
        listData.addAll(list)
    }

    override fun onEvent(event: Event) {
        if (event is ListItemClickedEvent) {
            handleListItemClicked(event)
        }
    }

    // Forwards a click on a suggestion row as a SongSuggestionClicked event
    private fun handleListItemClicked(event: ListItemClickedEvent) {
        // getOrNull drops clicks whose position is out of range, such as NO_POSITION (-1) from a
        // holder whose row has just been removed.
        val item = listData.getOrNull(event.position) ?: return
        eventListener?.onEvent(
            SongSuggestionClicked(event.position, item.actualValue)
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Only the LOADING state gets the loading layout; every other state uses the suggestion
        // layout.
        return when (listData[position].state) {
            SongsSearchState.LOADING -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_DEFAULT
        }
    }

    override fun updateData(newData: List<SongsSearchSuggestionModel>) {
        triggerDiffCallback(newData)
    }

    fun loadingSuggestions() {
        // Replaces all suggestions with the single LOADING placeholder; the next updateData diffs
        // that placeholder away.
        triggerDiffCallback(listOf(SongsSearchSuggestionModel.LOADING))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseHolder<SongsSearchSuggestionModel> {
        return if (viewType == VIEW_TYPE_LOADING) {
            LoadMoreViewHolder(
                ItemLoadMoreBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ).apply {
                // Holders report to the adapter itself rather than to eventListener, so each click
                // is resolved to an item in onEvent first.
                bindEventListener(this@SearchAutoCompleteAdapter)
            }
        } else {
            SearchAutoCompleteHolder(
                SearchSuggestionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ).apply {
                bindEventListener(this@SearchAutoCompleteAdapter)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<SongsSearchSuggestionModel>, position: Int) {
        holder.bindData(listData[position])
    }

    companion object {
        const val VIEW_TYPE_DEFAULT = 0
        const val VIEW_TYPE_LOADING = 1

        class SearchAutoCompleteHolder(private val binding: SearchSuggestionBinding) :
            BaseHolder<SongsSearchSuggestionModel>(binding.root) {

            private lateinit var data: SongsSearchSuggestionModel

            override fun bindData(data: SongsSearchSuggestionModel) {
                this.data = data
                binding.suggestion.setSpannableText(data.displayValue)
            }

            /**
             * Clicks carry only the bound adapter position with an empty second field; the adapter
             * looks up the item by that position.
             */
            init {
                binding.root.setOnClickListener {
                    eventListener?.onEvent(ListItemClickedEvent(bindingAdapterPosition, ""))
                }
            }
        }

        class LoadMoreViewHolder(binding: ItemLoadMoreBinding) :
            BaseHolder<SongsSearchSuggestionModel>(binding.root) {
            /**
             * The loading row shows no per-item data, so there is nothing to bind.
             */
            override fun bindData(data: SongsSearchSuggestionModel) {
            }
        }

        class DiffCallback(
            private val newList: List<SongsSearchSuggestionModel>,
            private val oldList: List<SongsSearchSuggestionModel>
        ) : DiffUtil.Callback() {
            override fun getOldListSize() = oldList.size

            override fun getNewListSize() = newList.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Rows are matched by actualValue. For example, an old and a new row with the same
                // actualValue but a different displayValue count as one changed row rather than a
                // removal plus an insertion.
                return oldList[oldItemPosition].actualValue == newList[newItemPosition].actualValue
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Full equality decides whether a matched row must be rebound.
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

        }
    }

    override fun clearReferences() {
        // After this runs, clicks still reach onEvent but are not forwarded anywhere.
        eventListener = null
    }
}
