package app.di

import androidx.work.RxWorker
import androidx.work.WorkerParameters
import javax.inject.Provider

interface WorkerSubcomponent {

    fun workerProviders(): Map<Class<out RxWorker>, @JvmSuppressWildcards Provider<RxWorker>>

    interface Factory {

        fun create(workerParameters: WorkerParameters): WorkerSubcomponent
    }

}
