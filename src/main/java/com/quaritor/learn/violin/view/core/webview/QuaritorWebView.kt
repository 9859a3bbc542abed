/*
 * Wraps Android WebView so a caller applies a whole QuaritorWebViewConfig in one
 * updateWebViewConfig call, which copies its settings, clients and back-press flag onto the view
 * and can swap in a desktop user agent.
 */
package com.quaritor.learn.violin.view.core.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

class QuaritorWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle,
) : WebView(context, attrs, defStyleAttr) {
    /**
     * Stays false until updateWebViewConfig copies it from a config.
     */
    var shouldCloseOnBackPressed = false
        private set

    /**
     * Replaces the first parenthesised group, brackets included, so "Mozilla/5.0 (Linux; Android
     * 13) AppleWebKit" becomes "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit".
     */
    private fun getDesktopVersionUserAgent(userAgent: String): String {
        val startIndex = userAgent.indexOf('(')
        val endIndex = userAgent.indexOf(')', startIndex)
        return userAgent.replaceRange(startIndex..endIndex, "(X11; Linux x86_64)")
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun updateWebViewConfig(
        config: QuaritorWebViewConfig
    ) {
        settings.loadWithOverviewMode = config.loadWithOverviewMode
        settings.javaScriptEnabled = config.javaScriptEnabled
        settings.useWideViewPort = config.useWideViewPort
        settings.domStorageEnabled = config.domStorageEnabled
        settings.allowContentAccess = config.allowContentAccess
        settings.allowFileAccess = config.allowFileAccess
        // Static switch, so it affects every WebView in the app process.
        WebView.setWebContentsDebuggingEnabled(config.webContentsDebuggingEnabled)
        shouldCloseOnBackPressed = config.shouldCloseOnBackPressed
        // A null client keeps the current one, while the chrome client below is assigned even when
        // null.
        config.webViewClient?.let {
            this.webViewClient = it
        }
        this.webChromeClient = config.webViewChrome
        if (config.requestDesktopVersion) {
            settings.userAgentString = getDesktopVersionUserAgent(settings.userAgentString)
        }
    }

    fun shouldCloseOnBackPressed() = shouldCloseOnBackPressed

}
