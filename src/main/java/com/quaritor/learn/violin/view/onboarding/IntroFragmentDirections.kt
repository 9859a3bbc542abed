/*
 * Builds the navigation requests that leave the intro screen. One goes to login and carries a
 * sign-in source and an optional source name. The other goes to onboarding and carries no
 * arguments. Callers can obtain them only through the companion's factory functions.
 */
package com.quaritor.learn.violin.view.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.SignInSource
import java.io.Serializable

class IntroFragmentDirections private constructor() {
  private data class ActionIntroToLogin(
    val signinSource: SignInSource = SignInSource.UNKNOWN,
    val sourceName: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_intro_to_login

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // This uses the same class-level type test as IntroFragmentArgs.toBundle. If neither
        // branch applies, signin_source is left out of the Bundle.
        if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java)) {
          result.putParcelable("signin_source", this.signinSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
          result.putSerializable("signin_source", this.signinSource as Serializable)
        }
        result.putString("sourceName", this.sourceName)
        return result
      }
  }

  companion object {
    /**
     * signinSource defaults to UNKNOWN here, whereas IntroFragmentArgs defaults to ONBOARDING.
     */
    fun actionIntroToLogin(signinSource: SignInSource = SignInSource.UNKNOWN,
        sourceName: String? = null): NavDirections = ActionIntroToLogin(signinSource,
        sourceName)

    fun actionIntroToOnboarding(): NavDirections =
        ActionOnlyNavDirections(R.id.action_intro_to_onboarding)
  }
}
