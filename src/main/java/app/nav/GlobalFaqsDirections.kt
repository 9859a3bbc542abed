/*
 * Provides a NavDirections factory for the FAQs action, which carries no arguments.
 */
package app.nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R

class GlobalFaqsDirections private constructor() {
  companion object {
    fun actionGlobalFaqs(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_faqs)
  }
}
