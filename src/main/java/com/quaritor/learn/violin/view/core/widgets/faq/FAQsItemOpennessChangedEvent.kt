/*
 * Carries a FAQ item's new open state; position keeps its -1 default unless a sender sets it.
 */
package com.quaritor.learn.violin.view.core.widgets.faq

data class FAQsItemOpennessChangedEvent(val isOpen: Boolean, val position: Int = -1) : FAQsItemEvent()
