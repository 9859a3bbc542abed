/*
 * Exposes the global lessons-home navigation action through this class; the private constructor
 * leaves only the companion function usable.
 */
package com.quaritor.learn.violin.view.privatelessons

import androidx.navigation.NavDirections
import app.nav.GlobalLessonsHomeDirections

class PrivateLessonsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLessonsHome(): NavDirections = GlobalLessonsHomeDirections.actionGlobalLessonsHome()
    }
}
