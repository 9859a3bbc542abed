/*
 * Exception for failed log uploads, with an optional underlying cause.
 */
package com.quaritor.learn.violin.model.audio

class AudioLogUploadException constructor(message:String, cause:Throwable? = null)
    : Exception(message,cause)
