/*
 * Carries the booking screen's single navigation argument, the schedule frequency, to and from a
 * Bundle or SavedStateHandle under the key scheduleFrequency. Writers store the value as
 * Parcelable or Serializable, depending on what the type implements. Readers fall back to
 * UNSPECIFIED when the key is absent and throw when it holds null.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherbooking

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency

import java.io.Serializable

data class TeacherBookingFragmentArgs(
  val scheduleFrequency: RecurringScheduleFrequency = RecurringScheduleFrequency.UNSPECIFIED
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first. If the type is neither Parcelable nor Serializable, nothing is
    // stored, and fromBundle then yields UNSPECIFIED.
    if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
      result.putParcelable("scheduleFrequency", this.scheduleFrequency as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
      result.putSerializable("scheduleFrequency", this.scheduleFrequency as Serializable)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
      // Uses the same type check as toBundle, so this output stays readable by
      // fromSavedStateHandle.
      result.set("scheduleFrequency", this.scheduleFrequency as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
      result.set("scheduleFrequency", this.scheduleFrequency as Serializable)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TeacherBookingFragmentArgs {
      // Points the bundle at this class's loader so the stored value can be unmarshalled into the
      // app's own classes.
      bundle.classLoader =
          TeacherBookingFragmentArgs::class.java.classLoader
      val __scheduleFrequency : RecurringScheduleFrequency
      if (bundle.containsKey("scheduleFrequency")) {
        if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java) ||
            Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
          // A key that is present with a null value throws rather than falling back to the
          // default.
          __scheduleFrequency = bundle.get("scheduleFrequency") as RecurringScheduleFrequency?
              ?: throw IllegalArgumentException("Argument \"scheduleFrequency\" is marked as non-null but was passed a null value.")
        } else {
          // Reached only when the key is present but the type implements neither interface.
          throw UnsupportedOperationException(RecurringScheduleFrequency::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __scheduleFrequency =
            RecurringScheduleFrequency.UNSPECIFIED
      }
      return TeacherBookingFragmentArgs(__scheduleFrequency)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TeacherBookingFragmentArgs {
      // Mirrors fromBundle with the same defaulting and exceptions, but sets no class loader.
      val __scheduleFrequency : RecurringScheduleFrequency?
      if (savedStateHandle.contains("scheduleFrequency")) {
        if (Parcelable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java) ||
            Serializable::class.java.isAssignableFrom(RecurringScheduleFrequency::class.java)) {
          __scheduleFrequency = savedStateHandle["scheduleFrequency"]
              ?: throw IllegalArgumentException("Argument \"scheduleFrequency\" is marked as non-null but was passed a null value")
        } else {
          throw UnsupportedOperationException(RecurringScheduleFrequency::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __scheduleFrequency =
            RecurringScheduleFrequency.UNSPECIFIED
      }
      return TeacherBookingFragmentArgs(__scheduleFrequency)
    }
  }
}
