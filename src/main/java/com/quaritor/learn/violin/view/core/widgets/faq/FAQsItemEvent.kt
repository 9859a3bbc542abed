/*
 * Sealed root for the events a FAQ item emits; being an Event, it goes through the shared event
 * listener.
 */
package com.quaritor.learn.violin.view.core.widgets.faq

import com.quaritor.learn.violin.view.core.Event

sealed class FAQsItemEvent : Event
