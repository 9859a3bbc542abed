/*
 * Converts WebView progress updates into loading events for an optional bound listener, using the
 * view's current URL.
 */
package com.quaritor.learn.violin.view.core.webview

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quaritor.learn.violin.view.core.AppEventListener

class QuaritorWebChromeClient: WebChromeClient() {
    private var eventListener: AppEventListener? = null

    fun bindEventListener(eventListener: AppEventListener) {
        this.eventListener = eventListener
    }

    fun unbindEventListener() {
        this.eventListener = null
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Values below 100 become progress events; a null view or URL sends nothing.
        if (newProgress < 100 && view != null) {
            view.url?.let { eventListener?.onEvent(
                PageLoadingProgressEvent(
                    url = it,
                    progress = newProgress
                )
            ) }
        }
        // Reaching 100 sends a finished event here, separately from the one
        // QuaritorWebBrowserClient sends in onPageFinished.
        if (newProgress == 100 && view != null) {
            view.url?.let {
                eventListener?.onEvent(PageLoadingFinishedEvent(it))
            }
        }
    }
}
