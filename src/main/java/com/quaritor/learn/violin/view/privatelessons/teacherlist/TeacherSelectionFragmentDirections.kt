/*
 * Builds the navigation action from teacher selection to teacher booking, with the chosen schedule
 * frequency as its argument. The outer constructor and the action class are both private. Callers
 * therefore get the action only through the companion function, and they see it only as
 * NavDirections.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import java.io.Serializable

class TeacherSelectionFragmentDirections private constructor() {
    companion object {
        fun actionTeacherSelectionToTeacherBooking(
            scheduleFrequency: RecurringScheduleFrequency =
                    RecurringScheduleFrequency.UNSPECIFIED
        ): NavDirections =
                ActionTeacherSelectionToTeacherBooking(scheduleFrequency)
    }

    private data class ActionTeacherSelectionToTeacherBooking(
        val scheduleFrequency: RecurringScheduleFrequency =
                RecurringScheduleFrequency.UNSPECIFIED
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_teacherSelection_to_teacherBooking

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The argument is written under the same key and with the same
            // Parcelable-before-Serializable order as TeacherSelectionFragmentArgs.toBundle.
            if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
                result.putParcelable("scheduleFrequency", this.scheduleFrequency as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
                result.putSerializable("scheduleFrequency", this.scheduleFrequency as Serializable)
            }
            return result
        }
    }
}
