/*
 * Shows calendar sync dialogs and acts on their buttons. showCalendarSelection posts a dialog
 * whose primary button carries a CalendarSync with a Google Calendar subscribe link and whose
 * secondary button carries a CopyCalendarSync with the raw calendar URL. When those events return
 * through onCalendarSyncEvent, the first opens the link and the second copies the URL to the
 * clipboard.
 */
package com.quaritor.learn.violin.view.privatelessons.calendar

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import analytics.CalendarConnectAnalytics
import app.nav.AppDirections
import app.nav.NavigationHolder
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import com.quaritor.learn.violin.model.accounts.LessonsCalendar
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import logging.AppLogger

class CalendarSyncClientImp(override val navigationDispatcher: NavigationCommandSink,
                            private val eventGroupTag: String): CalendarSyncClient {

    /**
     * Opens the URL in any app that handles ACTION_VIEW; if no activity can be started, the
     * exception is logged rather than thrown.
     */
    private fun launchCalendarLink(url: String, context: Context) {
        AppLogger.log("calendar clicked $url")
        CalendarConnectAnalytics.trackConnectWithGoogle()
        val webpage: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webpage).apply {
            // Starting an activity from a non-Activity context, such as the appContext passed by
            // onCalendarSyncEvent, requires a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (ex: Exception) {
            AppLogger.logError(ex)
        }
    }

    private fun copyWebCalToClipboard(url: String, context: Context) {
        AppLogger.log("calendar clicked $url")
        CalendarConnectAnalytics.trackConnectWithUrl()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The URL is stored as a raw URI clip, so it is not resolved through a content resolver.
        val clip = ClipData.newRawUri("Acme Calendar Sync Url", Uri.parse(url))
        try {
            clipboard.setPrimaryClip(clip)
            showCopiedToastIfNecessary(context)
            NavigationHolder.sharedNavigator?.leaveBreadcrumb("CalendarUrlCopySuccess $url")
        } catch (ex: RuntimeException) {
            NavigationHolder.sharedNavigator?.leaveBreadcrumb("CalendarUrlCopyFailed")
        }
    }

    private fun showCopiedToastIfNecessary(context: Context) {
        // The toast is shown only when SDK_INT is 32 or lower.
        if (Build.VERSION.SDK_INT <= 32) {
            val msg = "Copied!"
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCalendarSyncEvent(event: CalendarSyncEvent, appContext: Context) {
        // Any CalendarSyncEvent other than these two, such as CalendarSyncAttempt, is ignored.
        when (event){
            is CalendarSync -> launchCalendarLink(event.webCalUrl, appContext)
            is CopyCalendarSync -> copyWebCalToClipboard(event.webCalUrl, appContext)
            else -> { }
        }
    }

    override fun showCalendarSelection(calendar: LessonsCalendar) {
        CalendarConnectAnalytics.trackWantsSync()
        // Analytics are tracked at once, but the dialog is built and shown only when the sink runs
        // the posted command with a navigator.
        navigationDispatcher.postCommand {
            // The calendar URL is percent-encoded into cid, e.g. "://" becomes "%3A%2F%2F", so it
            // stays a single query value.
            val googleCalendarUrl = "https://calendar.google.com/calendar/u/0/r?pli=1&cid=${Uri.encode(calendar.webCalUrl)}"
            val message = "Syncing will let you see all lessons on your personal calendar as you schedule them."
            val nav = AppDirections.dialogAlert(eventGroupTag,
                DialogPresentationProperties("Calendar Sync", message, "Google Calendar", "Copy Calendar Url to Clipboard"),
                DialogEvents(primaryButtonEvent = CalendarSync(googleCalendarUrl), secondaryButtonEvent = CopyCalendarSync(calendar.webCalUrl))
            )
            it.navigateSafely(nav)
        }
    }

    override fun showCalendarSyncError() {
        navigationDispatcher.postCommand {
            // Unlike the selection dialog, this call passes neither an event group tag nor button
            // events.
            val nav = AppDirections.dialogAlert(
                dialogPresentationProps = DialogPresentationProperties("Calendar Sync", "Unable to load calendar url. Please contact support if problem persists")
            )
            it.navigateSafely(nav)
        }
    }
}
