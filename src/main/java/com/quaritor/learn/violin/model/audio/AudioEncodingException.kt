/*
 * Exception for audio encoding failures with an optional cause, visible only within its module.
 */
package com.quaritor.learn.violin.model.audio

internal class AudioEncodingException(message: String, cause: Throwable? = null) : Exception(message, cause)
