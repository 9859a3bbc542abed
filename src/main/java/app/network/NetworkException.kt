/*
 * Declares NetworkException, an AppException subclass whose cause must be passed, possibly as
 * null.
 */
package app.network

class NetworkException(message: String, cause: Throwable?) : AppException(message, cause)
