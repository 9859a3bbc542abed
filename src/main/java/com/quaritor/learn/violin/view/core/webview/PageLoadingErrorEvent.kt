/*
 * Loading event for a failed resource request, reported with progress fixed at 100.
 */
package com.quaritor.learn.violin.view.core.webview

data class PageLoadingErrorEvent(
    override val url: String,
    val errorCode: Int,
    val errorMessage: String?,
    val showErrorDialog: Boolean = false
): PageLoadingEvent(url, 100)
