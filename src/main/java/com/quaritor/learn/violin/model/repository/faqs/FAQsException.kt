/*
 * Open exception type that wraps the underlying cause of a failed FAQ load.
 */
package com.quaritor.learn.violin.model.repository.faqs

open class FAQsException(message: String, cause: Throwable? = null) : Exception(message, cause)
