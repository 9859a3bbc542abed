/*
 * Common sealed base for the events that menu widgets emit.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

import com.quaritor.learn.violin.view.core.Event

sealed class MenuWidgetEvent : Event
