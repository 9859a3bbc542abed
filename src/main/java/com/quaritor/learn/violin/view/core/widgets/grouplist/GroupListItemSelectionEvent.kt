/*
 * Sealed root of the events a group list sends to its listener.
 */
package com.quaritor.learn.violin.view.core.widgets.grouplist

import com.quaritor.learn.violin.view.core.Event

sealed class GroupListItemSelectionEvent : Event
