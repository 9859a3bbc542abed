/*
 * Sealed base for events raised on the FAQs screen and passed through AppEventListener.
 */
package com.quaritor.learn.violin.view.paywall.faqs

import com.quaritor.learn.violin.view.core.Event

sealed class FAQsViewEvent : Event
