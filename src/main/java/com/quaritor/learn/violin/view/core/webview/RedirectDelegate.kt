/*
 * Lets a caller claim URLs: a match check, then a handler for the matches.
 */
package com.quaritor.learn.violin.view.core.webview

import android.net.Uri

interface RedirectDelegate {
    fun isTargetedRedirect(uri: Uri): Boolean
    fun onTargetedRedirect(url: Uri)
}
