/*
 * Runs one background sync under WorkManager: it authenticates the student, uploads attempts, then
 * downloads them, and refreshes app state only when a download brought something. The steps run
 * blocking and in that order inside a Single, so an exception at any step skips all later steps
 * and is logged. Whatever happens, the work reports success.
 */
package com.quaritor.learn.violin.sync

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.state.StateRefresherCommand
import io.reactivex.Single
import io.reactivex.SingleEmitter
import logging.AppLogger
import state.sync.AttemptSyncSource

class SyncWorker(
    private val context: Context,
    workerParameters: WorkerParameters,
    private val syncService: AttemptSyncSource,
    private val refresherCommand: StateRefresherCommand,
    private val accountsRepository: AccountsRepository
) : RxWorker(context, workerParameters) {

    override fun createWork(): Single<Result> {
        // The sync body runs when RxWorker subscribes, and its blocking calls occupy the
        // subscribing thread until it finishes.
        return Single.create { emitter ->
            syncAccounts(emitter)
        }
    }

    private fun syncAccounts(emitter: SingleEmitter<ListenableWorker.Result>) {
        try {
            // Authentication comes first, so if it throws, nothing is uploaded or downloaded.
            accountsRepository.authenticateStudent()

            // blockingGet waits for the upload and rethrows its error, which jumps to the catch
            // and skips the download.
            val uploadResult: Boolean = syncService.uploadAttempts().blockingGet()
            AppLogger.log("Sync result: upload $uploadResult")
            val downloadResult: Int = syncService.downloadAttempts().blockingGet()
            // For example, a result of 3 triggers one refresh, while 0 or a negative value skips
            // it.
            if (downloadResult > 0) refresherCommand.execute()
            AppLogger.log("Sync result: download $downloadResult")

        } catch (e: Exception) {
            AppLogger.logError(e)
        }

        // The work always reports success; failures are only logged
        emitter.onSuccess(Result.success())
    }
}
