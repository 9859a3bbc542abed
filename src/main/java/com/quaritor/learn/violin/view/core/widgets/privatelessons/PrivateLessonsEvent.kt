/*
 * Sealed base for private-lessons events, separate from the PLHeaderEvent hierarchy.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

import com.quaritor.learn.violin.view.core.Event

sealed class PrivateLessonsEvent : Event
