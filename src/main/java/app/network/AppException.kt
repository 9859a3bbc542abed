package app.network

/**
 * Base for application-level exceptions.
 */
open class AppException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
