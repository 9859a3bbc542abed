package com.quaritor.learn.violin.view.core.listview

/**
 * Quaritor list item event
 *
 * @property position
 * @property id
 */
sealed class QuaritorListItemEvent(
    open val position: Int,
    open val id: String
) : QuaritorListEvent()
