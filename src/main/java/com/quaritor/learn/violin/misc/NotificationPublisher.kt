/*
 * Broadcast receiver that posts a practice reminder, but only when notifications are enabled for
 * the app.
 */
package com.quaritor.learn.violin.misc

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.misc.PracticeReminders

class NotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = NotificationManagerCompat.from(context)
        if (notificationManager.areNotificationsEnabled()) {
            val notification: Notification? = intent.getParcelableExtra(NOTIFICATION)
            // A missing id falls back to 0, and posting with an id that is already shown replaces
            // that notification.
            val notificationId = intent.getIntExtra(NOTIFICATION_ID, 0)
            // The extra only decides whether to post; the notification shown is built fresh.
            notification?.let {
                notificationManager.notify(notificationId, PracticeReminders.buildNotification(context))
            }
        }
    }

    companion object {
        /**
         * The sender must put its extras under these same keys.
         */
        const val NOTIFICATION_ID = "notification-id"
        const val NOTIFICATION = "notification"
    }
}
