/*
 * WorkManager factory that builds workers through a Dagger subcomponent created per request, so
 * each worker can be injected with that request's WorkerParameters. It resolves the class by name,
 * tries an exact map key, then falls back to any key that is a subclass of it. It returns null
 * when nothing matches or the lookup throws an Exception, and WorkManager then falls back to its
 * default factory.
 */
package app.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Inject
import logging.AppLogger

class SubcomponentWorkerFactory @Inject constructor(private val subComponentFactory: WorkerSubcomponent.Factory) :
    WorkerFactory() {

    init {
        AppLogger.log("alex factory init")
    }

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        var worker: RxWorker? = null

        AppLogger.log("alex create worker")
        // The map holds providers, so no worker is built until get() is called on the chosen one.
        val providers = subComponentFactory.create(workerParameters).workerProviders()

        try {
            val workerClass = Class.forName(workerClassName).asSubclass(ListenableWorker::class.java)

            var foundProvider = providers[workerClass]

            if (foundProvider == null) {
                // The first qualifying entry wins, so if several subclasses match, the map's
                // iteration order decides which.
                for ((key, value) in providers.entries) {
                    if (workerClass.isAssignableFrom(key)) {
                        foundProvider = value
                        break
                    }
                }
            }

            if (foundProvider == null) {
                AppLogger.warn("Missing binding $workerClassName. Consider adding an entry in WorkerModule.kt")
            }

            worker = foundProvider?.get()

        } catch (t: Exception) {
            t.printStackTrace()
        }

        return worker
    }

}
