/*
 * Leaves the booking flow by popping every destination up to and including the lesson-booking
 * graph.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import androidx.navigation.NavController
import com.quaritor.learn.violin.R

object PopBackStackNavigation : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.popBackStack(R.id.nav_graph_lesson_book, true)
    }
}
