/*
 * Carries the clicked link's string; being a data class gives it value-based equality.
 */
package com.quaritor.learn.violin.view.core

data class SpannableTextLinkClickedEvent(val clickedLink: String) : SpannableTextEvent()
