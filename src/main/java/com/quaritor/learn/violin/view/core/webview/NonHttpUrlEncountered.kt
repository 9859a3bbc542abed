/*
 * Event sent when a navigation uses a scheme other than https.
 */
package com.quaritor.learn.violin.view.core.webview

data class NonHttpUrlEncountered(
    val url: String,
    val urlScheme: String
) : QuaritorWebViewEvent()
