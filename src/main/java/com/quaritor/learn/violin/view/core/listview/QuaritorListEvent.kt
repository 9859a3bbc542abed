package com.quaritor.learn.violin.view.core.listview

import com.quaritor.learn.violin.view.core.Event

/**
 * Quaritor list event
 */
sealed class QuaritorListEvent : Event
