/*
 * Carries the one schedule-frequency argument of the teacher selection screen into and out of a
 * Bundle or a SavedStateHandle. toBundle and toSavedStateHandle store the value under the key
 * "scheduleFrequency". They choose Parcelable or Serializable storage by checking the class at
 * runtime. fromBundle and fromSavedStateHandle read that same key back. When the key is missing,
 * both readers return UNSPECIFIED.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import java.io.Serializable

data class TeacherSelectionFragmentArgs(
    val scheduleFrequency: RecurringScheduleFrequency = RecurringScheduleFrequency.UNSPECIFIED
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable. If the type implements neither, the key is never written and the returned
        // bundle is empty.
        if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
            result.putParcelable("scheduleFrequency", this.scheduleFrequency as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
            result.putSerializable("scheduleFrequency", this.scheduleFrequency as Serializable)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The branch order matches toBundle, so both stores hold the value in the same form.
        if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
            result.set("scheduleFrequency", this.scheduleFrequency as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
            result.set("scheduleFrequency", this.scheduleFrequency as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TeacherSelectionFragmentArgs {
            // The class loader is set before reading so that a Parcelable value of one of this
            // app's types can be unparcelled.
            bundle.classLoader = TeacherSelectionFragmentArgs::class.java.classLoader
            val tmpScheduleFrequency : RecurringScheduleFrequency?
            if (bundle.containsKey("scheduleFrequency")) {
                if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java) ||
                        Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
                    // bundle.get returns the raw object. The cast throws ClassCastException if
                    // some other type was stored under this key.
                    tmpScheduleFrequency = bundle.get("scheduleFrequency") as RecurringScheduleFrequency?
                } else {
                    throw UnsupportedOperationException(RecurringScheduleFrequency::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                tmpScheduleFrequency = RecurringScheduleFrequency.UNSPECIFIED
            }
            requireNotNull(tmpScheduleFrequency, {
                "Argument \"scheduleFrequency\" is marked as non-null but was passed " +
                        "a null value."
            })
            return TeacherSelectionFragmentArgs(tmpScheduleFrequency)
        }

        @Suppress("UNCHECKED_CAST", "USELESS_CAST")
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                TeacherSelectionFragmentArgs {
            val tmpScheduleFrequency : RecurringScheduleFrequency?
            if (savedStateHandle.contains("scheduleFrequency")) {
                if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)
                        || Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java))
                {
                    tmpScheduleFrequency = savedStateHandle.get("scheduleFrequency")
                            as RecurringScheduleFrequency?
                } else {
                    throw UnsupportedOperationException(RecurringScheduleFrequency::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                tmpScheduleFrequency = RecurringScheduleFrequency.UNSPECIFIED
            }
            requireNotNull(tmpScheduleFrequency, {
                "Argument \"scheduleFrequency\" is marked as non-null but was passed " +
                        "a null value"
            })
            return TeacherSelectionFragmentArgs(tmpScheduleFrequency)
        }
    }
}
