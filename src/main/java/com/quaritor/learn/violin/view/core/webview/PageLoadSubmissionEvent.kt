/*
 * Event carrying the URL of each resource the web view loads.
 */
package com.quaritor.learn.violin.view.core.webview

data class PageLoadSubmissionEvent(val url: String) : QuaritorWebViewEvent()
