/*
 * Non-instantiable holder whose companion forwards actionGlobalManageLessons to
 * GlobalManageLessonsDirections and returns its NavDirections unchanged.
 */
package com.quaritor.learn.violin.view.privatelessons.managelessons

import androidx.navigation.NavDirections
import app.nav.GlobalManageLessonsDirections

class ManageLessonsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalManageLessons(): NavDirections = GlobalManageLessonsDirections.actionGlobalManageLessons()
    }
}
