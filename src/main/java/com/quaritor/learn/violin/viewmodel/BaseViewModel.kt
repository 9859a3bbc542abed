/*
 * Base ViewModel that collects Rx subscriptions in one CompositeDisposable and disposes them in
 * onCleared, then calls the subclass's clearReferences. Subclasses start loading through
 * initViewModel, or through initViewModelWithUniqueId. The latter stores the id and emits it to
 * uniqueIdentifierObservable before calling refreshData.
 */
package com.quaritor.learn.violin.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

abstract class BaseViewModel() : ViewModel() {

    /**
     * A BehaviorSubject replays the latest id to late subscribers. Before any id is set,
     * subscribers receive nothing.
     */
    private val uniqueIdentifierEmitter: BehaviorSubject<String> = BehaviorSubject.create<String>()
    val compositeDisposable = CompositeDisposable()
    var uniqueIdentifier: String? = null
        private set

    fun initViewModel() {
        refreshData()
    }

    protected fun addDisposable(disposable: Disposable): Boolean {
        return compositeDisposable.add(disposable)
    }

    fun initViewModelWithUniqueId(uniqueId: String) {
        uniqueIdentifier = uniqueId
        uniqueIdentifierEmitter.onNext(uniqueId)
        refreshData()
    }

    open fun refreshData() {

    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
        clearReferences()
    }

    protected val uniqueIdentifierObservable: Observable<String>
        get() = uniqueIdentifierEmitter

    abstract fun clearReferences()

}
