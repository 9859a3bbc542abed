/*
 * Handles navigation out of a web view by posting each action as a command to the navigation sink
 * instead of running it directly. On a redirect, onRedirect shows an alert dialog whose buttons
 * carry the same event. When that event comes back through onDialogEvent, it either closes the web
 * view or navigates to a deep link. Custom redirects are also reported to the redirect listeners.
 */
package com.quaritor.learn.violin.viewmodel.webview

import android.net.Uri
import analytics.OnboardingAnalytics
import analytics.UriPairListener
import app.nav.AppDirections
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import com.quaritor.learn.violin.view.core.dialogs.DialogEvent
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogPositiveEvent
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.webview.WebViewFragmentArgs
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import com.quaritor.learn.violin.viewmodel.exercise.ExerciseClassLoad
import com.quaritor.learn.violin.viewmodel.exercise.ExerciseRedirect

class WebViewViewModel(
    private val navigationDispatcher: NavigationCommandSink
) : BaseViewModel() {

    override fun clearReferences() {
    }

    fun closeWebView(popToId: Int) {
        navigationDispatcher.postCommand { c ->
            if (popToId == 0) {
                c.popBackStack()
            } else {
                c.popBackStack(popToId, true)
            }
        }
    }

    fun onDialogEvent(event: DialogEvent) {
        when (event) {
            is ExerciseClassLoad -> closeWebView(event.parentFragmentId)
            is ExerciseRedirect -> onRedirectTo(event.uri)
            else -> Unit
        }
    }

    fun onRedirect(fragmentArgs: WebViewFragmentArgs){
        val uri = fragmentArgs.onRedirectUrl
        val destinationUri = fragmentArgs.onRedirectDestinationDeeplink
        val properties = fragmentArgs.terminationDialogPresentationProps

        // A destination deeplink selects the custom path. The redirect URL is needed only for
        // logging, so a null URL skips logging but the dialog is still shown.
        if (destinationUri != null) {
            // custom redirect

            if (uri != null) {
                logRedirect(uri, destinationUri)
            }
            confirmSubmissionOnRedirect(
                properties,
                ExerciseRedirect(destinationUri)
            )
        } else {
            // default (close fragment on redirect)
            confirmSubmissionOnRedirect(
                properties,
                ExerciseClassLoad(parentFragmentId = fragmentArgs.parentFragmentId)
            )
        }
    }

    fun onRedirectTo(id: Int) {
        navigationDispatcher.postCommand { c ->
            c.navigateSafely(id)
        }
    }

    fun onRedirectTo(uriString: String) {
        navigationDispatcher.postCommand { c ->
            val uri = Uri.parse(uriString)
            c.navigateSafely(uri)
        }
    }

    private fun onRedirectTo(uri: Uri) {
        navigationDispatcher.postCommand { c ->
            c.navigateSafely(uri)
        }
    }

    private fun confirmSubmissionOnRedirect(properties: DialogPresentationProperties?, event: DialogPositiveEvent) {
        navigationDispatcher.postCommand { c ->
            val nd = AppDirections.dialogAlert(
                dialogPresentationProps = properties,
                dialogEvents = DialogEvents(
                    secondaryButtonEvent = event,
                    primaryButtonEvent = event
                )
            )
            c.navigateSafely(nd)
        }
    }

    private fun logRedirect(uri: Uri, destination: Uri){
        redirectLoggers.forEach {
            it.onUriPair(uri, destination)
        }
    }

    /**
     * Although it is declared after the methods, it is set during construction, before any method
     * can run.
     */
    private val redirectLoggers: List<UriPairListener> = listOf(OnboardingAnalytics)
}
