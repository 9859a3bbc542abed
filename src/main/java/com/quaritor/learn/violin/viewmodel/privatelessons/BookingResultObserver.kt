package com.quaritor.learn.violin.viewmodel.privatelessons

import com.quaritor.learn.violin.model.privatelessons.UnbookedMinutes
import com.quaritor.learn.violin.model.repository.Resource
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable

class BookingResultObserver(
    private val emitter: ObservableEmitter<Resource<UnbookedMinutes>>,
    private val disposable: CompositeDisposable,
) : (Resource<UnbookedMinutes>) -> Unit {
    override fun invoke(
        result: Resource<UnbookedMinutes>,
    ) {
        // Passes on the first result and completes the emitter before calling dispose on the held CompositeDisposable.
        emitter.onNext(result)
        emitter.onComplete()
        disposable.dispose()
    }
}
