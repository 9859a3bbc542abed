/*
 * Declares DataException, an AppException subclass whose cause must be passed, possibly as null.
 */
package app.network

class DataException(message: String, cause: Throwable?) : AppException(message, cause)
