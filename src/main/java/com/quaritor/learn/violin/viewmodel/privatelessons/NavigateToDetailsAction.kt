/*
 * A navigation command that opens the booking screen for one teacher. It builds arguments from the
 * generated teacher-selection directions and adds the teacher id under componentId. It then
 * navigates by action id through navigateSafely.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDirections

import app.navigation.navigateSafely

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.view.privatelessons.teacherlist.TeacherSelectionFragmentDirections

internal class NavigateToDetailsAction(
  private val frequency: RecurringScheduleFrequency?,
  private val teacherId: String
): (NavController) -> Unit {

  override fun invoke(navController: NavController) {
    val directions: NavDirections =
      TeacherSelectionFragmentDirections.actionTeacherSelectionToTeacherBooking(
        frequency ?: RecurringScheduleFrequency.UNSPECIFIED
      )
    val argumentBundle = bundleOf("componentId" to teacherId).apply {
      // putAll runs after componentId is set, so a same-named key in the directions would replace
      // it.
      putAll(directions.arguments)
    }
    navController.navigateSafely(
      R.id.action_teacherSelection_to_teacherBooking,
      argumentBundle
    )
  }
}
