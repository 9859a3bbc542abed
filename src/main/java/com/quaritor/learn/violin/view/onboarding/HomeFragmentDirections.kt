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
 * Cannot be instantiated. Each companion function forwards its arguments unchanged, in the same
 * order, to AppDirections.
 */
class HomeFragmentDirections private constructor() {
  companion object {
    /**
     * Every argument is passed explicitly, so callers who omit one get the default declared here
     * rather than any default in AppDirections.
     */
    fun actionGlobalAccountCreation(
      signinSource: SignInSource = SignInSource.UNKNOWN,
      sourceName: String? = null,
      skippable: Boolean = true
    ): NavDirections = AppDirections.actionGlobalAccountCreation(signinSource, sourceName,
        skippable)

    fun actionGlobalBookLessons(scheduleFrequency: RecurringScheduleFrequency =
        RecurringScheduleFrequency.UNSPECIFIED): NavDirections =
        AppDirections.actionGlobalBookLessons(scheduleFrequency)

    fun actionGlobalConfirmation(): NavDirections = AppDirections.actionGlobalConfirmation()

    fun actionGlobalFaqs(): NavDirections = AppDirections.actionGlobalFaqs()

    fun actionGlobalLessonsHome(): NavDirections = AppDirections.actionGlobalLessonsHome()

    fun actionGlobalLevel(): NavDirections = AppDirections.actionGlobalLevel()

    fun actionGlobalManageLessons(): NavDirections = AppDirections.actionGlobalManageLessons()

    fun actionGlobalMarketingLeads(leadSource: AppLeadsSource = AppLeadsSource.UNKNOWN,
        closeOnRedirect: Boolean = false): NavDirections =
        AppDirections.actionGlobalMarketingLeads(leadSource, closeOnRedirect)

    /**
     * teacherPicked and lessonName are both String? and are passed by position, so reordering them
     * on either side would silently swap them.
     */
    fun actionGlobalPaywall(
      teacherPicked: String? = null,
      lessonName: String? = null,
      subscribeSource: SubscriptionOfferingLocation = SubscriptionOfferingLocation.UNKNOWN,
      showBackButton: Boolean = false
    ): NavDirections = AppDirections.actionGlobalPaywall(teacherPicked, lessonName,
        subscribeSource, showBackButton)

    fun actionGlobalTunerHelp(): NavDirections = AppDirections.actionGlobalTunerHelp()

    /**
     * Forwarded by position. The two Strings, the two Booleans and the two Uri values share types,
     * so a mismatched order between here and AppDirections still compiles.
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
    ): NavDirections = AppDirections.actionGlobalWebView(urlToLoad, webViewTitle,
        shouldCloseOnBackPressed, showBackButton, onRedirectUrl, onRedirectDestinationDeeplink,
        parentFragmentId, terminationDialogPresentationProps)

    /**
     * Only exerciseLaunchedFrom has a non-empty default, "Lessons". The other two Strings default
     * to empty.
     */
    fun actionSongsExercise(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = ""
    ): NavDirections = AppDirections.actionSongsExercise(isPerformMode,
        exerciseLaunchedFrom, exerciseSourceName, exerciseComponentName)

    fun actionGlobalDialogAlert(
      dialogTag: String? = null,
      dialogPresentationProps: DialogPresentationProperties? = null,
      dialogEvents: DialogEvents? = null
    ): NavDirections = AppDirections.actionGlobalDialogAlert(dialogTag, dialogPresentationProps,
        dialogEvents)

    fun actionGlobalDialogCustom(dialogPresentationProps: DialogPresentationProperties? = null,
        dialogEvents: DialogEvents? = null): NavDirections =
        AppDirections.actionGlobalDialogCustom(dialogPresentationProps, dialogEvents)
  }
}
