/*
 * Schedules one background run of SyncWorker through WorkManager. The run waits until a network
 * connection is available and storage is not low. Retries back off exponentially, starting from
 * one minute.
 */
package state.sync

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.quaritor.learn.violin.sync.SyncWorker

import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SyncScheduler @Inject constructor(private val appContext: Context) {
    fun enqueueSync() {
        val constraints = Constraints.Builder()
            .setRequiresStorageNotLow(true)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
            .build()

        // The fixed unique name with REPLACE means each call cancels any queued or running
        // syncUpload request and puts this one in its place.
        WorkManager.getInstance(appContext).enqueueUniqueWork("syncUpload", ExistingWorkPolicy.REPLACE, request)
    }
}
