/*
 * Builds the NavDirections objects that move the app between navigation destinations. Each
 * companion function returns either an ActionOnlyNavDirections that carries only an action id, or
 * one of the private data classes below, which hold typed arguments. When navigation asks for
 * arguments, a data class writes its fields into a new Bundle under fixed string keys, and the
 * destination must read them back with the same keys and types. Object-typed fields are stored as
 * Parcelable or Serializable, depending on which interface their class implements, checked at run
 * time by reflection. Callers only ever receive the NavDirections interface, never a concrete
 * class.
 */
package app.nav

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.subscription.SubscriptionOfferingLocation
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; it only groups the companion
 * factories and the nested action classes.
 */
class AppDirections private constructor() {
  public companion object {
    /**
     * Called with no arguments, this gives SignInSource.UNKNOWN, a null sourceName and skippable =
     * true; these are written under the keys "signin_source", "sourceName" and "skippable".
     */
    public fun accountCreation(
      signinSource: SignInSource = SignInSource.UNKNOWN,
      sourceName: String? = null,
      skippable: Boolean = true,
    ): NavDirections = GlobalAccountCreationAction(signinSource, sourceName, skippable)

    /**
     * With no argument the frequency is UNSPECIFIED, and it still goes into the Bundle rather than
     * being left out.
     */
    public fun globalBookLessons(
      scheduleFrequency: RecurringScheduleFrequency = RecurringScheduleFrequency.UNSPECIFIED,
    ): NavDirections = GlobalBookLessonsAction(scheduleFrequency)

    /**
     * Unlike most factories here, both parameters are required, so the defaults declared on
     * GlobalMarketingLeadsAction never apply through this path.
     */
    public fun marketingLeads(leadSource: AppLeadsSource, closeOnRedirect: Boolean):
        NavDirections = GlobalMarketingLeadsAction(leadSource, closeOnRedirect)

    /**
     * The Bundle keys mix naming styles ("teacherPicked", "lessonName", "subscribe_source",
     * "show_back_button"), so a receiver must use these exact spellings.
     */
    public fun paywall(
      teacherPicked: String? = null,
      lessonName: String? = null,
      subscribeSource: SubscriptionOfferingLocation = SubscriptionOfferingLocation.UNKNOWN,
      showBackButton: Boolean = false,
    ): NavDirections = GlobalPaywallAction(teacherPicked, lessonName, subscribeSource,
        showBackButton)

    /**
     * Every parameter has a default, so webView() alone yields an empty URL and title, both back
     * flags true, null redirect Uris, parentFragmentId 0 and no termination dialog.
     */
    public fun webView(
      urlToLoad: String = "",
      webViewTitle: String = "",
      shouldCloseOnBackPressed: Boolean = true,
      showBackButton: Boolean = true,
      onRedirectUrl: Uri? = null,
      onRedirectDestinationDeeplink: Uri? = null,
      parentFragmentId: Int = 0,
      terminationDialogPresentationProps: DialogPresentationProperties? = null,
    ): NavDirections = GlobalWebViewAction(urlToLoad, webViewTitle, shouldCloseOnBackPressed,
        showBackButton, onRedirectUrl, onRedirectDestinationDeeplink, parentFragmentId,
        terminationDialogPresentationProps)

    /**
     * All four arguments are required here, so the defaults on SongsExerciseAction, such as
     * "Lessons", take effect only if that class is built directly.
     */
    public fun songsExercise(
      isPerformMode: Boolean,
      exerciseLaunchedFrom: String,
      exerciseSourceName: String,
      exerciseComponentName: String,
    ): NavDirections = SongsExerciseAction(isPerformMode, exerciseLaunchedFrom, exerciseSourceName,
        exerciseComponentName)

    /**
     * ActionOnlyNavDirections supplies an empty argument Bundle, so the confirmation destination
     * receives no arguments.
     */
    public fun confirmation(): NavDirections =
      ActionOnlyNavDirections(R.id.action_global_confirmation)

    /**
     * Differs from dialogCustom in two ways: it also carries dialogTag, and it targets
     * action_global_dialog_alert instead of action_global_dialog_custom.
     */
    public fun dialogAlert(
      dialogTag: String? = null,
      dialogPresentationProps: DialogPresentationProperties? = null,
      dialogEvents: DialogEvents? = null,
    ): NavDirections = GlobalDialogAlertAction(dialogTag, dialogPresentationProps, dialogEvents)

    public fun dialogCustom(
      dialogPresentationProps: DialogPresentationProperties? = null,
      dialogEvents: DialogEvents? = null,
    ): NavDirections = GlobalDialogCustomAction(dialogPresentationProps, dialogEvents)

    /**
     * Like confirmation, these four factories (faqs, lessonsHome, level, manageLessons) and
     * tunerHelp below pass no arguments, only the action id.
     */
    public fun faqs(): NavDirections = ActionOnlyNavDirections(R.id.action_global_faqs)

    public fun lessonsHome(): NavDirections =
      ActionOnlyNavDirections(R.id.action_global_lessons_home)

    public fun level(): NavDirections = ActionOnlyNavDirections(R.id.action_global_level)

    public fun manageLessons(): NavDirections =
      ActionOnlyNavDirections(R.id.action_global_manage_lessons)

    public fun tunerHelp(): NavDirections =
      ActionOnlyNavDirections(R.id.action_global_tuner_help)
  }

  /**
   * This is the one action class whose id is not a global action: it resolves to
   * R.id.action_songs_exercise.
   */
  private data class SongsExerciseAction(
    val isPerformMode: Boolean = false,
    val exerciseLaunchedFrom: String = "Lessons",
    val exerciseSourceName: String = "",
    val exerciseComponentName: String = "",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_songs_exercise

    /**
     * A new Bundle is built on every call, so changing the returned Bundle never affects this
     * object; the keys match the property names exactly.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putBoolean("isPerformMode", this.isPerformMode)
      result.putString("exerciseLaunchedFrom", this.exerciseLaunchedFrom)
      result.putString("exerciseSourceName", this.exerciseSourceName)
      result.putString("exerciseComponentName", this.exerciseComponentName)
      return result
    }

    /**
     * This replaces the data-class default toString so the printed name reads ActionSongsExercise
     * instead of the class name.
     */
    override fun toString(): String =
      "ActionSongsExercise(isPerformMode=$isPerformMode, exerciseLaunchedFrom=$exerciseLaunchedFrom, " +
          "exerciseSourceName=$exerciseSourceName, exerciseComponentName=$exerciseComponentName)"
  }

  /**
   * Holds one argument, the schedule frequency for the book-lessons action.
   */
  private data class GlobalBookLessonsAction(
    val scheduleFrequency: RecurringScheduleFrequency =
        RecurringScheduleFrequency.UNSPECIFIED,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_book_lessons

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Reflection chooses how the value is stored. If RecurringScheduleFrequency implements
      // Parcelable it goes in with putParcelable, otherwise it goes in with putSerializable if it
      // is Serializable. If it is neither, the "scheduleFrequency" key is left out of the Bundle.
      if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
        result.putParcelable("scheduleFrequency", this.scheduleFrequency as Parcelable)
      } else if(Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
        result.putSerializable("scheduleFrequency", this.scheduleFrequency as Serializable)
      }
      return result
    }

    override fun toString(): String = "ActionGlobalBookLessons(scheduleFrequency=$scheduleFrequency)"
  }

  /**
   * Carries the optional teacher and lesson names, where the paywall was opened from, and whether
   * a back button is shown.
   */
  private data class GlobalPaywallAction(
    val teacherPicked: String? = null,
    val lessonName: String? = null,
    val subscribeSource: SubscriptionOfferingLocation =
        SubscriptionOfferingLocation.UNKNOWN,
    val showBackButton: Boolean = false,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_paywall

    override fun getArguments(): Bundle {
      val result = Bundle()
      // putString accepts null, so a null teacherPicked or lessonName is still stored under its
      // key, with a null value.
      result.putString("teacherPicked", this.teacherPicked)
      result.putString("lessonName", this.lessonName)
      // The same Parcelable-then-Serializable check as elsewhere, here applied to
      // SubscriptionOfferingLocation under the key "subscribe_source".
      if (Parcelable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
        result.putParcelable("subscribe_source", this.subscribeSource as Parcelable)
      } else if(Serializable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
        result.putSerializable("subscribe_source", this.subscribeSource as Serializable)
      }
      result.putBoolean("show_back_button", this.showBackButton)
      return result
    }

    override fun toString(): String =
      "ActionGlobalPaywall(teacherPicked=$teacherPicked, lessonName=$lessonName, " +
          "subscribeSource=$subscribeSource, showBackButton=$showBackButton)"
  }

  /**
   * Defaults to AppLeadsSource.UNKNOWN and closeOnRedirect = false, though marketingLeads always
   * passes both values explicitly.
   */
  private data class GlobalMarketingLeadsAction(
    val leadSource: AppLeadsSource = AppLeadsSource.UNKNOWN,
    val closeOnRedirect: Boolean = false,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_marketing_leads

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The lead source is stored as Parcelable or Serializable depending on its class;
      // closeOnRedirect below is always written.
      if (Parcelable::class.java.isAssignableFrom(AppLeadsSource::class.java)) {
        result.putParcelable("leadSource", this.leadSource as Parcelable)
      } else if(Serializable::class.java.isAssignableFrom(AppLeadsSource::class.java)) {
        result.putSerializable("leadSource", this.leadSource as Serializable)
      }
      result.putBoolean("closeOnRedirect", this.closeOnRedirect)
      return result
    }

    override fun toString(): String =
      "ActionGlobalMarketingLeads(leadSource=$leadSource, closeOnRedirect=$closeOnRedirect)"
  }

  /**
   * The sign-in source, the optional source name and whether the account step can be skipped.
   */
  private data class GlobalAccountCreationAction(
    val signinSource: SignInSource = SignInSource.UNKNOWN,
    val sourceName: String? = null,
    val skippable: Boolean = true,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_account_creation

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The sign-in source goes in under the snake_case key "signin_source", while the two keys
      // after it use camelCase.
      if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java)) {
        result.putParcelable("signin_source", this.signinSource as Parcelable)
      } else if(Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
        result.putSerializable("signin_source", this.signinSource as Serializable)
      }
      result.putString("sourceName", this.sourceName)
      result.putBoolean("skippable", this.skippable)
      return result
    }

    override fun toString(): String =
      "ActionGlobalAccountCreation(signinSource=$signinSource, sourceName=$sourceName, skippable=$skippable)"
  }

  /**
   * Has the most arguments of any action here: the page to load, the title, back-button behaviour,
   * two optional redirect Uris, a parent fragment id and an optional termination dialog.
   */
  private data class GlobalWebViewAction(
    val urlToLoad: String = "",
    val webViewTitle: String = "",
    val shouldCloseOnBackPressed: Boolean = true,
    val showBackButton: Boolean = true,
    val onRedirectUrl: Uri? = null,
    val onRedirectDestinationDeeplink: Uri? = null,
    val parentFragmentId: Int = 0,
    val terminationDialogPresentationProps: DialogPresentationProperties? = null,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_web_view

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("urlToLoad", this.urlToLoad)
      result.putString("webViewTitle", this.webViewTitle)
      result.putBoolean("shouldCloseOnBackPressed", this.shouldCloseOnBackPressed)
      result.putBoolean("showBackButton", this.showBackButton)
      // android.net.Uri implements Parcelable, so the first branch runs. The nullable cast lets a
      // null onRedirectUrl be stored as a null value rather than throwing.
      if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putParcelable("onRedirectUrl", this.onRedirectUrl as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putSerializable("onRedirectUrl", this.onRedirectUrl as Serializable?)
      }
      // The same check is repeated for the second Uri field; each field gets its own branch even
      // though both have the type Uri.
      if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putParcelable("onRedirectDestinationDeeplink",
            this.onRedirectDestinationDeeplink as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putSerializable("onRedirectDestinationDeeplink",
            this.onRedirectDestinationDeeplink as Serializable?)
      }
      // With the default of 0, the key "parentFragmentId" is present with value 0, not missing.
      result.putInt("parentFragmentId", this.parentFragmentId)
      // The termination dialog properties may be null and are stored under their key either way,
      // as Parcelable or Serializable depending on DialogPresentationProperties.
      if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
        result.putParcelable("terminationDialogPresentationProps",
            this.terminationDialogPresentationProps as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
        result.putSerializable("terminationDialogPresentationProps",
            this.terminationDialogPresentationProps as Serializable?)
      }
      return result
    }

    override fun toString(): String =
      "ActionGlobalWebView(urlToLoad=$urlToLoad, webViewTitle=$webViewTitle, " +
          "shouldCloseOnBackPressed=$shouldCloseOnBackPressed, showBackButton=$showBackButton, " +
          "onRedirectUrl=$onRedirectUrl, onRedirectDestinationDeeplink=$onRedirectDestinationDeeplink, " +
          "parentFragmentId=$parentFragmentId, " +
          "terminationDialogPresentationProps=$terminationDialogPresentationProps)"
  }

  /**
   * Both fields are nullable and default to null, so dialogCustom() with no arguments still
   * produces a Bundle with both keys mapped to null.
   */
  private data class GlobalDialogCustomAction(
    val dialogPresentationProps: DialogPresentationProperties? = null,
    val dialogEvents: DialogEvents? = null,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_dialog_custom

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The presentation properties and the events are each checked on their own class, so the two
      // may be stored in different ways.
      if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
        result.putParcelable("dialogPresentationProps", this.dialogPresentationProps as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
        result.putSerializable("dialogPresentationProps", this.dialogPresentationProps as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(DialogEvents::class.java)) {
        result.putParcelable("dialogEvents", this.dialogEvents as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(DialogEvents::class.java)) {
        result.putSerializable("dialogEvents", this.dialogEvents as Serializable?)
      }
      return result
    }

    override fun toString(): String =
      "ActionGlobalDialogCustom(dialogPresentationProps=$dialogPresentationProps, dialogEvents=$dialogEvents)"
  }

  /**
   * The alert variant adds dialogTag in front of the same two dialog fields that the custom
   * variant uses.
   */
  private data class GlobalDialogAlertAction(
    val dialogTag: String? = null,
    val dialogPresentationProps: DialogPresentationProperties? = null,
    val dialogEvents: DialogEvents? = null,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_dialog_alert

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The tag is written first as a plain String, and null is allowed.
      result.putString("dialogTag", this.dialogTag)
      if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
        result.putParcelable("dialogPresentationProps", this.dialogPresentationProps as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
        result.putSerializable("dialogPresentationProps", this.dialogPresentationProps as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(DialogEvents::class.java)) {
        result.putParcelable("dialogEvents", this.dialogEvents as Parcelable?)
      } else if(Serializable::class.java.isAssignableFrom(DialogEvents::class.java)) {
        result.putSerializable("dialogEvents", this.dialogEvents as Serializable?)
      }
      return result
    }

    /**
     * As in the other action classes, the printed form begins with "Action" and lists every field.
     */
    override fun toString(): String =
      "ActionGlobalDialogAlert(dialogTag=$dialogTag, dialogPresentationProps=$dialogPresentationProps, " +
          "dialogEvents=$dialogEvents)"
  }
}
