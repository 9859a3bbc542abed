/*
 * Creates a fresh, empty MutableLiveData<String> on each call, serving as a lazy initializer.
 */
package com.quaritor.learn.violin.viewmodel.onboarding

import androidx.lifecycle.MutableLiveData

internal object DummyLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
