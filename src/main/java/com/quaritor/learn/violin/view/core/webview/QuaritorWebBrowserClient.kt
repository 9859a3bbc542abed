/*
 * Turns WebView navigation callbacks into app events and decides which URL loads the client
 * handles itself. Page start, finish, resource load and error callbacks are forwarded as events to
 * an optional listener. shouldOverrideUrlLoading upgrades http to https, passes any other
 * non-https scheme to the listener, and lets an optional redirect delegate claim matching https
 * URLs. The listener and the delegate can be bound or unbound at any time. While one is unbound,
 * anything meant for it is dropped without effect.
 */
package com.quaritor.learn.violin.view.core.webview

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quaritor.learn.violin.view.core.AppEventListener
import logging.AppLogger

class QuaritorWebBrowserClient: WebViewClient() {
    private var redirectDelegate: RedirectDelegate? = null
    private var eventListener: AppEventListener? = null

    fun bindRedirectDelegate(redirectDelegate: RedirectDelegate) {
        this.redirectDelegate = redirectDelegate
    }

    fun unbindRedirectDelegate() {
        this.redirectDelegate = null
    }

    fun bindEventListener(eventListener: AppEventListener) {
        this.eventListener = eventListener
    }

    fun unbindEventListener() {
        this.eventListener = null
    }

    /**
     * Sends a submission event for each loaded resource URL; a null URL sends nothing.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        url?.let {
            val event = PageLoadSubmissionEvent(url = it)
            eventListener?.onEvent(event)
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        eventListener?.onEvent(PageLoadingFinishedEvent(url))
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        eventListener?.onEvent(PageLoadingStartedEvent(url))
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        val url = request.url.toString()
        // The error is reported with showErrorDialog left false.
        trackError(url, error.errorCode, error.description.toString())
    }

    override fun shouldOverrideUrlLoading(view: WebView?,
                                          request: WebResourceRequest?): Boolean {
        val parsedUri = request?.url
        AppLogger.log("url requested: $parsedUri")
        // A null request or URL leaves the load to the WebView.
        parsedUri ?: return false
        // An http scheme is forced to https, so an http link is checked and matched in its https form.
        val sanitizedUri = if (parsedUri.scheme == "http") replaceHttpWithHttps(parsedUri) else parsedUri
        try {
            val urlType = sanitizedUri.scheme
            urlType ?: return false
            // Non-https schemes are handed to the listener instead of being loaded
            if (urlType != "https") {
                eventListener?.onEvent(NonHttpUrlEncountered(sanitizedUri.toString(), urlType))
                return true
            }
            redirectDelegate?.takeIf { it.isTargetedRedirect(sanitizedUri) }?.let {
                AppLogger.log("sanitized url: $sanitizedUri")
                redirectDelegate?.onTargetedRedirect(parsedUri)
                return true

            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    private fun replaceHttpWithHttps(url: Uri): Uri {
        return url.buildUpon()
            .scheme("https")
            .build()
    }

    private fun replaceHttpWithHttps(url: String): String {
        return Uri.parse(url).buildUpon()
            .scheme("https")
            .build()
            .toString()
    }

    private fun trackError(url: String, errorCode: Int, errorMessage: String, showErrorDialog: Boolean = false) =
        eventListener?.onEvent(
            PageLoadingErrorEvent(url, errorCode, errorMessage, showErrorDialog)
        )
}
