/*
 * Loading event that marks the start of a page load, with progress fixed at 0.
 */
package com.quaritor.learn.violin.view.core.webview

data class PageLoadingStartedEvent(override val url: String): PageLoadingEvent(url, 0)
