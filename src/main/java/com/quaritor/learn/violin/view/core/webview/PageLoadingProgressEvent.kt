/*
 * Loading event reporting an intermediate progress value for a page URL.
 */
package com.quaritor.learn.violin.view.core.webview

data class PageLoadingProgressEvent(override val url: String, override val progress: Int) : PageLoadingEvent(url, progress)
