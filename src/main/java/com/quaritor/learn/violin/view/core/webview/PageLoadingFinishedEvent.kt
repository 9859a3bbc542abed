/*
 * Loading event that marks a page as finished, with progress fixed at 100.
 */
package com.quaritor.learn.violin.view.core.webview

data class PageLoadingFinishedEvent(override val url: String): PageLoadingEvent(url, 100)
