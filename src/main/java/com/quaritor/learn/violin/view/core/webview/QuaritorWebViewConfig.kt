/*
 * Holds the options updateWebViewConfig copies onto a QuaritorWebView; by default all settings are
 * on, both clients are null, and desktop mode, debugging and close-on-back are off.
 */
package com.quaritor.learn.violin.view.core.webview

import android.webkit.WebChromeClient
import android.webkit.WebViewClient

data class QuaritorWebViewConfig(
    val loadWithOverviewMode: Boolean = true,
    val javaScriptEnabled: Boolean = true,
    val useWideViewPort: Boolean = true,
    val domStorageEnabled: Boolean = true,
    val allowContentAccess: Boolean = true,
    val allowFileAccess: Boolean = true,
    val shouldCloseOnBackPressed: Boolean = false,
    val webViewClient: WebViewClient? = null,
    val webViewChrome: WebChromeClient? = null,
    val requestDesktopVersion: Boolean = false,
    val webContentsDebuggingEnabled: Boolean = false,
)
