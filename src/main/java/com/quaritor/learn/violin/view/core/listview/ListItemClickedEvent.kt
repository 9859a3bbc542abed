package com.quaritor.learn.violin.view.core.listview

/**
 * List item clicked event
 *
 * @property position
 * @property id
 * @property itemEnabled
 */
data class ListItemClickedEvent(
    override val position: Int,
    override val id: String,
    val itemEnabled: Boolean = true
) : QuaritorListItemEvent(position, id)
