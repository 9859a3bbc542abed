/*
 * Row view contract: fill it from data, then show or clear selection.
 */
package com.quaritor.learn.violin.view.core.widgets.grouplist

interface GroupItemWidget<in T : GroupItemData> {
    fun updateItem(data: T)
    fun selectItem()
    fun clearSelection()
}
