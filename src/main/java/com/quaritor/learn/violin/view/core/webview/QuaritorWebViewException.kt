/*
 * Exception for web view failures, built from a message, a cause, or both.
 */
package com.quaritor.learn.violin.view.core.webview

class QuaritorWebViewException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
    constructor(message: String, cause: Throwable) : super(message, cause)
}
