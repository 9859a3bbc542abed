package observers

import io.reactivex.observers.DisposableSingleObserver

/**
 * A single observer whose callbacks do nothing until overridden, so subclasses may call super.
 */
abstract class ResultObserver<T : Any> : DisposableSingleObserver<T>() {
    override fun onSuccess(t: T) {}

    override fun onError(e: Throwable) {}
}
