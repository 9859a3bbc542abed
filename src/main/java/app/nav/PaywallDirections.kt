/*
 * Builds the NavDirections for the paywall action. Its four values are written into a Bundle under
 * fixed keys: two use camelCase and two use snake_case. The reader must match these exact strings.
 */
package app.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.subscription.SubscriptionOfferingLocation
import java.io.Serializable

class PaywallDirections private constructor() {
  companion object {
    fun actionGlobalPaywall(
      teacherPicked: String? = null,
      lessonName: String? = null,
      subscribeSource: SubscriptionOfferingLocation = SubscriptionOfferingLocation.UNKNOWN,
      showBackButton: Boolean = false,
    ): NavDirections = ActionGlobalPaywall(teacherPicked, lessonName, subscribeSource,
        showBackButton)
  }

  private data class ActionGlobalPaywall(
    private val teacherPicked: String? = null,
    private val lessonName: String? = null,
    private val subscribeSource: SubscriptionOfferingLocation = SubscriptionOfferingLocation.UNKNOWN,
    private val showBackButton: Boolean = false,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_paywall

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Both strings are nullable; a null is stored as a null entry rather than left out.
        result.putString("teacherPicked", this.teacherPicked)
        result.putString("lessonName", this.lessonName)
        // Same choice as for the login source: Parcelable first, then Serializable. If
        // SubscriptionOfferingLocation implements neither, "subscribe_source" is left out of the
        // Bundle.
        if (Parcelable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
          result.putParcelable("subscribe_source", this.subscribeSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
          result.putSerializable("subscribe_source", this.subscribeSource as Serializable)
        }

        // Defaults to false when the factory is called without showBackButton.
        result.putBoolean("show_back_button", this.showBackButton)
        return result
      }
  }
}
