package com.quaritor.learn.violin.view.core.listview

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil.Callback that compares the items of two lists by equality.
 *
 * @param newList The list after the change.
 * @param oldList The list before the change.
 */
internal abstract class AbstractDiffUtilsCallback(
    private val newList: List<Any>, private val oldList: List<Any>) :
    DiffUtil.Callback() {

    /**
     * Returns the size of the old list.
     *
     * @return The size of the old list.
     */
    override fun getOldListSize(): Int = oldList.size

    /**
     * Returns the size of the new list.
     *
     * @return The size of the new list.
     */
    override fun getNewListSize(): Int = newList.size

    /**
     * Checks whether the items at the given positions are equal.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list
     * @return True if the two items are equal, false otherwise.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]


}
