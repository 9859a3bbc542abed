/*
 * Exposes the global FAQs navigation action by delegating to GlobalFaqsDirections.
 */
package com.quaritor.learn.violin.view.paywall.faqs

import androidx.navigation.NavDirections
import app.nav.GlobalFaqsDirections

class FAQsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalFaqs(): NavDirections = GlobalFaqsDirections.actionGlobalFaqs()
    }
}
