/*
 * Open AppException subtype that forwards its message and optional cause unchanged.
 */
package com.quaritor.learn.violin.model.repository.privatelessons

import app.network.AppException

open class InstructorsException(message: String, cause: Throwable? = null) :
    AppException(message, cause)
