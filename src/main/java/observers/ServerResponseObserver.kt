package observers

import app.network.isServerError
import io.reactivex.observers.DisposableSingleObserver

/**
 * Splits errors: an HTTP 4xx or 5xx response goes to onClientServerError, anything else to
 * onGeneralError.
 */
abstract class ServerResponseObserver<T> : DisposableSingleObserver<T>() {
    override fun onError(e: Throwable) {
        if (e.isServerError()) onClientServerError(e) else onGeneralError(e)
    }

    open fun onClientServerError(throwable: Throwable) {}

    open fun onGeneralError(throwable: Throwable) {}
}
