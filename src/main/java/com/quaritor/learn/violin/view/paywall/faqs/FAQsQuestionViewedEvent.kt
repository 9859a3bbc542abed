/*
 * Carries the opened question's text, which the fragment logs as a question view.
 */
package com.quaritor.learn.violin.view.paywall.faqs

data class FAQsQuestionViewedEvent(val question: String) : FAQsViewEvent()
