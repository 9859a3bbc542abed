/*
 * Provides the navigation actions that can start from the home screen as factory functions. Each
 * function passes its arguments, in the same order, to the matching AppDirections builder and
 * returns the NavDirections that builder gives back. The defaults declared here fill in any
 * argument a caller leaves out. No state is kept between calls.
 */
package com.quaritor.learn.violin.view.onboarding

import android.net.Uri
import androidx.navigation.NavDirections
import app.nav.AppDirections
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.subscription.SubscriptionOfferingLocation
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties

/**
 * The private constructor stops instances from being created, so callers can reach these actions
 * only through the companion.
 */
class HomeFragmentDirections private constructor() {
  companion object {
    /**
     * A call with no arguments asks for account creation with source UNKNOWN, no source name, and
     * skippable set to true.
     */
    fun actionGlobalAccountCreation(
      signinSource: SignInSource = SignInSource.UNKNOWN,
      sourceName: String? = null,
      skippable: Boolean = true
    ): NavDirections = AppDirections.accountCreation(signinSource, sourceName,
        skippable)

    fun actionGlobalBookLessons(scheduleFrequency: RecurringScheduleFrequency =
        RecurringScheduleFrequency.UNSPECIFIED): NavDirections =
        AppDirections.globalBookLessons(scheduleFrequency)

    fun actionGlobalConfirmation(): NavDirections = AppDirections.confirmation()

    fun actionGlobalFaqs(): NavDirections = AppDirections.faqs()

    fun actionGlobalLessonsHome(): NavDirections = AppDirections.lessonsHome()

    fun actionGlobalLevel(): NavDirections = AppDirections.level()

    fun actionGlobalManageLessons(): NavDirections = AppDirections.manageLessons()

    /**
     * The lead source defaults to UNKNOWN and closeOnRedirect defaults to false unless the caller
     * sets them.
     */
    fun actionGlobalMarketingLeads(leadSource: AppLeadsSource = AppLeadsSource.UNKNOWN,
        closeOnRedirect: Boolean = false): NavDirections =
        AppDirections.marketingLeads(leadSource, closeOnRedirect)

    /**
     * Every paywall argument has a default: null teacher and lesson, UNKNOWN source, and no back
     * button. This makes actionGlobalPaywall() valid with no arguments.
     */
    fun actionGlobalPaywall(
      teacherPicked: String? = null,
      lessonName: String? = null,
      subscribeSource: SubscriptionOfferingLocation = SubscriptionOfferingLocation.UNKNOWN,
      showBackButton: Boolean = false
    ): NavDirections = AppDirections.paywall(teacherPicked, lessonName,
        subscribeSource, showBackButton)

    fun actionGlobalTunerHelp(): NavDirections = AppDirections.tunerHelp()

    /**
     * There are eight defaulted parameters, passed in the order AppDirections.webView takes them.
     * Callers usually name the few they set. parentFragmentId defaults to 0 and both redirect Uris
     * default to null.
     */
    fun actionGlobalWebView(
      urlToLoad: String = "",
      webViewTitle: String = "",
      shouldCloseOnBackPressed: Boolean = true,
      showBackButton: Boolean = true,
      onRedirectUrl: Uri? = null,
      onRedirectDestinationDeeplink: Uri? = null,
      parentFragmentId: Int = 0,
      terminationDialogPresentationProps: DialogPresentationProperties? = null
    ): NavDirections = AppDirections.webView(urlToLoad, webViewTitle,
        shouldCloseOnBackPressed, showBackButton, onRedirectUrl, onRedirectDestinationDeeplink,
        parentFragmentId, terminationDialogPresentationProps)

    /**
     * Unlike the others, this name has no Global prefix. exerciseLaunchedFrom becomes "Lessons"
     * when the caller gives no value.
     */
    fun actionSongsExercise(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = ""
    ): NavDirections = AppDirections.songsExercise(isPerformMode,
        exerciseLaunchedFrom, exerciseSourceName, exerciseComponentName)

    /**
     * The tag, presentation properties and events can each be null, and null is what all three
     * default to.
     */
    fun actionGlobalDialogAlert(
      dialogTag: String? = null,
      dialogPresentationProps: DialogPresentationProperties? = null,
      dialogEvents: DialogEvents? = null
    ): NavDirections = AppDirections.dialogAlert(dialogTag, dialogPresentationProps,
        dialogEvents)

    /**
     * Same as the alert action but without a tag, so only properties and events are passed on.
     */
    fun actionGlobalDialogCustom(dialogPresentationProps: DialogPresentationProperties? = null,
        dialogEvents: DialogEvents? = null): NavDirections =
        AppDirections.dialogCustom(dialogPresentationProps, dialogEvents)
  }
}
