package com.quaritor.learn.violin.view.core.webview

import com.quaritor.learn.violin.view.core.Event

/**
 * Sealed base for web view events, usable wherever an Event is expected.
 */
sealed class QuaritorWebViewEvent : Event
