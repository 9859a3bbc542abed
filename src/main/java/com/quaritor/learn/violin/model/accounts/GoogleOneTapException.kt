/*
 * AccountException subtype for Google One Tap failures, with an optional cause.
 */
package com.quaritor.learn.violin.model.accounts

class GoogleOneTapException(message: String, throwable: Throwable? = null)
    : AccountException(message, throwable)
