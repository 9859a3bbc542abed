/*
 * Shows a vertical list with one row per data item and tracks which rows are selected.
 * initializeWithData stores the items and builds each row through the subclass's getListItem. A
 * row click runs handleItemClicked, which updates both the row view and the item's isSelected
 * flag, then may notify the listener. Item order in listData matches child view order.
 */
package com.quaritor.learn.violin.view.core.widgets.grouplist

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.MainThread

import com.quaritor.learn.violin.view.core.AppEventListener

abstract class GroupListWidget<T : GroupItemData> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Indices here double as child indices for getChildAt.
     */
    private val listData = mutableListOf<T>()
    private var selectionListener: AppEventListener? = null

    private var allowMultipleSelection = false
    private var notifyEverySelection = false

    /**
     * Example with single selection: items a, b, c with b selected; clicking c gives old 1 and new
     * 2, selects c, clears b and sends (2, "c"). With multiple selection on, old is only the first
     * selected item.
     */
    private fun handleItemClicked(itemId: String) {
        val oldSelectedItem = listData.indexOfFirst { it.isSelected }
        val selectedItemIndex = listData.indexOfFirst { it.id == itemId }
        (getChildAt(selectedItemIndex) as GroupItemWidget<*>).selectItem()
        listData[selectedItemIndex].isSelected = true
        // -1 means nothing was selected before, so there is nothing to clear
        if (!allowMultipleSelection && oldSelectedItem != -1 && (oldSelectedItem != selectedItemIndex)) {
            (getChildAt(oldSelectedItem) as GroupItemWidget<*>).clearSelection()
            listData[oldSelectedItem].isSelected = false
        }
        // With this flag off an event is sent only when a different item gets selected. With it
        // on, re-clicking an already selected item still notifies.
        if (notifyEverySelection || oldSelectedItem != selectedItemIndex) {
            selectionListener?.onEvent(SelectedGroupListItemEvent(selectedItemIndex, itemId))
        }
    }

    /**
     * Ids of the selected items in list order; empty if none are selected.
     */
    fun getSelectedItemId() = listData.filter { it.isSelected }.map { it.id }

    fun getSelectedItemIndex() = listData.mapIndexedNotNull { index, item ->
        if (item.isSelected) {
            index
        } else {
            null
        }
    }

    @MainThread
    open fun initializeWithData(newData: List<T>) {
        listData.clear()
        listData.addAll(newData)

        removeAllViews()
        listData.forEach {
            val listItem = getListItem(context)
            listItem.updateItem(it)
            (listItem as? View)?.apply {
                tag = it.id
                // Captures the id, not the position, so the index is looked up again on each
                // click.
                setOnClickListener { _ ->
                    handleItemClicked(it.id)
                }
                addView(this)
            }
        }
    }

    /**
     * Called once per item; it must return a new View each time, because a non-View is never
     * added.
     */
    abstract fun getListItem(context: Context): GroupItemWidget<T>

    fun setSelectionListener(listener: AppEventListener) {
        selectionListener = listener
    }

    /**
     * Read on each click; rows already selected stay selected when this changes.
     */
    fun setAllowMultipleSelections(allowMultipleSelection: Boolean) {
        this.allowMultipleSelection = allowMultipleSelection
    }

    fun setNotifyEverySelection(notifyEverySelection: Boolean) {
        this.notifyEverySelection = notifyEverySelection
    }
}
