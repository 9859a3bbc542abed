/*
 * Sealed base for page loading events, each carrying a URL and a progress value.
 */
package com.quaritor.learn.violin.view.core.webview

sealed class PageLoadingEvent(open val url: String, open val progress: Int) : QuaritorWebViewEvent()
