/*
 * Gives the worker factory a map of worker builders keyed by worker class. WorkerKey turns each
 * entry's KClass into the map key. WorkerModule holds the SyncWorker entry, which is built from
 * the worker's own parameters plus the sync, state and account services.
 */
package app.di

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.state.StateRefresherCommand
import com.quaritor.learn.violin.sync.SyncWorker
import dagger.MapKey
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import kotlin.reflect.KClass
import state.sync.AttemptSyncSource

/**
 * Runtime retention with a function target: the key can mark only provider methods, and its KClass
 * value becomes a Class key. Two entries for one worker class therefore fail the build.
 */
@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WorkerKey(val value: KClass<out RxWorker>)

/**
 * Lets SubcomponentWorkerFactory build a WorkerSubcomponent for each worker it creates.
 */
@Module(subcomponents = [WorkerSubcomponent::class])
interface WorkerFactoryModule

/**
 * One entry per worker class WorkManager may ask SubcomponentWorkerFactory for.
 */
@Module
class WorkerModule {

    /**
     * This entry needs one job's WorkerParameters, so it resolves only where such a binding
     * exists. It is unscoped, so each request makes a new SyncWorker.
     */
    @Provides
    @IntoMap
    @WorkerKey(SyncWorker::class)
    fun provideSyncWorker(
        context: Context,
        workerParameters: WorkerParameters,
        syncService: AttemptSyncSource,
        refresherCommand: StateRefresherCommand,
        accountsRepository: AccountsRepository
    ): RxWorker = SyncWorker(context, workerParameters, syncService, refresherCommand, accountsRepository)
}
