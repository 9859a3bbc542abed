package logging

import timber.log.Timber

/**
 * The app's one logger. Every call goes through Timber, so nothing is written until GlobalSpace
 * plants a tree.
 */
object AppLogger {
    fun log(message: String) = Timber.d(message)

    fun debug(message: String) = Timber.d(message)

    fun info(message: String) = Timber.i(message)

    fun warn(message: String) = Timber.w(message)

    fun warn(throwable: Throwable) = Timber.w(throwable)

    fun error(message: String) = Timber.e(message)

    fun logError(throwable: Throwable) = Timber.e(throwable)

    fun logError(throwable: Throwable, message: String) = Timber.e(throwable, message)
}
