package state.sync

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.quaritor.learn.violin.sync.SyncWorker

import java.util.concurrent.TimeUnit

class SyncScheduler(private val appContext: Context) {
    fun enqueueSync() {
        val constraints = Constraints.Builder()
            .setRequiresStorageNotLow(true)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
            .build()

        // REPLACE cancels any queued or running "syncUpload" request, so at most one sync request
        // is pending.
        WorkManager.getInstance(appContext).enqueueUniqueWork("syncUpload", ExistingWorkPolicy.REPLACE, request)
    }
}
