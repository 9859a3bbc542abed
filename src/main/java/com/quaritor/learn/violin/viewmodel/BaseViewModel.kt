package com.quaritor.learn.violin.viewmodel

import androidx.lifecycle.ViewModel
import p8.i_2
import s8.a_2
import s8.b_2

abstract class BaseViewModel() : ViewModel() {

    private val uniqueIdentifierEmitter: m9.a_2<String> = m9.a_2.P<String>()
    val compositeDisposable = a_2()
    var uniqueIdentifier: String? = null
        private set

    fun initViewModel() {
        refreshData()
    }

    protected fun addDisposable(disposable: b_2): Boolean {
        return compositeDisposable.a(disposable)
    }

    /**
     * The id is stored before it is emitted and before refreshData(), so observers and overrides
     * already see uniqueIdentifier set.
     */
    fun initViewModelWithUniqueId(uniqueId: String) {
        uniqueIdentifier = uniqueId
        uniqueIdentifierEmitter.onNext(uniqueId)
        refreshData()
    }

    open fun refreshData() {

    }

    override fun onCleared() {
        super.onCleared()
        // Subscriptions are disposed before clearReferences(), so no callback runs while
        // references are being cleared.
        compositeDisposable.d()
        clearReferences()
    }

    protected val uniqueIdentifierObservable: i_2<String>
        get() = uniqueIdentifierEmitter

    abstract fun clearReferences()

}
