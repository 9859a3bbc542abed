package com.quaritor.learn.violin.viewmodel.privatelessons

import com.quaritor.learn.violin.model.privatelessons.UnbookedMinutes
import com.quaritor.learn.violin.model.repository.Resource
import p8.j_2
import s8.a_2

class BookingResultObserver(
    private val emitter: j_2<Resource<UnbookedMinutes>>,
    private val disposable: a_2,
) : (Resource<UnbookedMinutes>) -> Unit {
    override fun invoke(
        result: Resource<UnbookedMinutes>,
    ) {
        // Passes on the first result and completes the emitter before calling d on the held a_2.
        emitter.onNext(result)
        emitter.onComplete()
        disposable.d()
    }
}
