/*
 * Backs the FAQ RecyclerView with a private list of category headers and question rows, each with
 * its own view type and holder. A question holder passes open or close events on with the row's
 * current position. onEvent then stores the new openness in listData and forwards question views
 * and link clicks to eventListener. updateData diffs incoming data against the current list,
 * dispatches the changes, then replaces the list.
 */
package com.quaritor.learn.violin.view.paywall.faqs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.SpannableTextLinkClickedEvent
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.BaseAdapter.BaseHolder
import com.quaritor.learn.violin.view.core.widgets.faq.FAQsItemOpennessChangedEvent
import faqmodel.FAQCategoryItem
import faqmodel.FAQListItem
import faqmodel.FAQQuestionItem
import app.ui.binding.FaqCategoryBinding
import app.ui.binding.FaqItemBinding2

class FAQsAdapter(
    private var eventListener: AppEventListener? = null
) : BaseAdapter<FAQListItem, BaseHolder<FAQListItem>>(), AppEventListener {

    /**
     * Positions, view types and binding all read this list; updateData replaces it wholesale, and
     * onEvent edits it in place only for openness.
     */
    private val listData: MutableList<FAQListItem> = mutableListOf()

    override fun getItemViewType(position: Int): Int {
        return when (listData[position]) {
            is FAQCategoryItem -> VIEW_TYPE_CATEGORY
            is FAQQuestionItem -> VIEW_TYPE_FAQ
        }
    }

    override fun onEvent(event: Event) {
        when (event) {
            is FAQsItemOpennessChangedEvent -> {
                // getOrNull and the safe cast drop events whose position is out of range, such as
                // RecyclerView.NO_POSITION (-1), or that point at a category row.
                val question = listData.getOrNull(event.position) as? FAQQuestionItem ?: return
                // No notify call follows, so the row is not rebound now; a later rebind of this
                // row reads the stored copy.
                listData[event.position] = question.copy(isOpen = event.isOpen)

                // Only opening counts as a view, and closing sends nothing.
                if (event.isOpen) {
                    eventListener?.onEvent(FAQsQuestionViewedEvent(question.question))
                }
            }
            is SpannableTextLinkClickedEvent -> eventListener?.onEvent(event)
            else -> Unit
        }
    }

    override fun updateData(newData: List<FAQListItem>) {
        // The old list is the current listData, so the diff must run before the clear below; the
        // arguments match DiffCallback's (new, old) order.
        val diffUtil = DiffCallback(newData, listData)
        val diffResult = DiffUtil.calculateDiff(diffUtil)
        diffResult.dispatchUpdatesTo(this@FAQsAdapter) // To update the adapter

        listData.clear()
        listData.addAll(newData)
    }

    override fun onBindViewHolder(holder: BaseHolder<FAQListItem>, position: Int) {
        holder.bindData(listData[position])
    }

    /**
     * Any view type other than VIEW_TYPE_FAQ yields a category holder; every holder gets this
     * adapter through bindEventListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<FAQListItem> {
        return if (viewType == VIEW_TYPE_FAQ) {
            val inflater = LayoutInflater.from(parent.context)
            FAQItemHolder(FaqItemBinding2.inflate(inflater, parent, false))
        } else {
            val inflater = LayoutInflater.from(parent.context)
            FAQCategoryHolder(FaqCategoryBinding.inflate(inflater, parent, false))
        }.apply {
            bindEventListener(this@FAQsAdapter)
        }
    }

    /**
     * After this, question-viewed and link events stop here, but openness is still recorded in
     * listData.
     */
    override fun clearReferences() {
        eventListener = null
    }

    override fun getItemCount(): Int = listData.size

    companion object {
        const val VIEW_TYPE_FAQ = 1
        const val VIEW_TYPE_CATEGORY = 0

        class DiffCallback(
            private val newList: List<FAQListItem>,
            private val oldList: List<FAQListItem>,
        ) : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = newList.size

            /**
             * Identity is the category title or the question text, and items of different kinds
             * never match; two questions with the same text are matched, then areContentsTheSame
             * decides whether to rebind.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = oldList[oldItemPosition]
                val newItem = newList[newItemPosition]
                return when {
                    oldItem is FAQCategoryItem && newItem is FAQCategoryItem -> oldItem.title == newItem.title
                    oldItem is FAQQuestionItem && newItem is FAQQuestionItem -> oldItem.question == newItem.question
                    else -> false
                }
            }

            /**
             * Compares whole items with equals, so any field their equals checks marks the row
             * changed.
             */
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldList[oldItemPosition] == newList[newItemPosition]
            }
        }

        /**
         * One listener is installed per holder at creation and serves every item the holder later
         * binds.
         */
        class FAQItemHolder(private val binding: FaqItemBinding2) : BaseHolder<FAQListItem>(binding.root) {

            init {
                binding.faqItem.bindEventListener(object : AppEventListener {
                    override fun onEvent(event: Event) {
                        // The adapter indexes listData with the position, so it is replaced by the
                        // row this holder shows now.
                        when (event) {
                            is FAQsItemOpennessChangedEvent -> eventListener?.onEvent(event.copy(position = bindingAdapterPosition))
                            is SpannableTextLinkClickedEvent -> eventListener?.onEvent(event)
                            else -> Unit
                        }
                    }
                })
            }

            override fun clearReferences() {
                super.clearReferences()
                binding.faqItem.clearReferences()
            }

            /**
             * Relies on getItemViewType giving question items VIEW_TYPE_FAQ; any other item here
             * throws ClassCastException.
             */
            override fun bindData(data: FAQListItem) {
                binding.faqItem.updateItem(data as FAQQuestionItem)
            }
        }

        class FAQCategoryHolder(private val binding: FaqCategoryBinding) : BaseHolder<FAQListItem>(binding.root) {
            override fun bindData(data: FAQListItem) { binding.title.text = (data as FAQCategoryItem).title }
        }
    }
}
