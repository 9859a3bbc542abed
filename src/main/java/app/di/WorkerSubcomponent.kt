/*
 * Dagger subcomponent, built per WorkerParameters, that exposes WorkerModule's map from each
 * RxWorker class to a Provider creating it.
 */
package app.di

import androidx.work.RxWorker
import androidx.work.WorkerParameters
import dagger.BindsInstance
import dagger.Subcomponent
import javax.inject.Provider

@Subcomponent(modules = [WorkerModule::class])
interface WorkerSubcomponent {

    fun workerProviders(): Map<Class<out RxWorker>, @JvmSuppressWildcards Provider<RxWorker>>

    @Subcomponent.Factory
    interface Factory {

        fun create(@BindsInstance workerParameters: WorkerParameters): WorkerSubcomponent
    }

}
