/*
 * Carries four exercise navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under fixed string keys. The writers put every field, and the readers fall back
 * to the declared defaults (false, "Lessons", "", "") for absent keys. A key that is present but
 * holds null throws IllegalArgumentException. Either round trip rebuilds an equal instance.
 */
package com.quaritor.learn.violin.view.lessoncomponents.exercise

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults must match the fallbacks in fromBundle and fromSavedStateHandle, or a missing key
 * decodes differently from an omitted constructor argument.
 */
data class ExerciseFragmentArgs(
  val isPerformMode: Boolean = false,
  val exerciseLaunchedFrom: String = "Lessons",
  val exerciseSourceName: String = "",
  val exerciseComponentName: String = "",
) : NavArgs {

  @Suppress("CyclomaticComplexMethod")
  fun toBundle(): Bundle {
    val __result = Bundle()
    // Both writers and both readers share these key strings; if one side is renamed alone, the
    // reader treats the value as absent and uses its default.
    __result.putBoolean("isPerformMode", this.isPerformMode)
    __result.putString("exerciseLaunchedFrom", this.exerciseLaunchedFrom)
    __result.putString("exerciseSourceName", this.exerciseSourceName)
    __result.putString("exerciseComponentName", this.exerciseComponentName)
    return __result
  }

  @Suppress("CyclomaticComplexMethod")
  fun toSavedStateHandle(): SavedStateHandle {
    val __result = SavedStateHandle()
    __result["isPerformMode"] = this.isPerformMode
    __result["exerciseLaunchedFrom"] = this.exerciseLaunchedFrom
    __result["exerciseSourceName"] = this.exerciseSourceName
    __result["exerciseComponentName"] = this.exerciseComponentName
    return __result
  }

  companion object {
    @JvmStatic
    @Suppress("CyclomaticComplexMethod")
    fun fromBundle(bundle: Bundle): ExerciseFragmentArgs {
      // The bundle's class loader is set to this class's loader before any lookup, so the
      // containsKey and getter calls below use it.
      bundle.classLoader = ExerciseFragmentArgs::class.java.classLoader
      val __isPerformMode : Boolean
      // getBoolean cannot yield null, so only key presence is checked; an absent key gives false,
      // the same as the constructor default.
      if (bundle.containsKey("isPerformMode")) {
        __isPerformMode = bundle.getBoolean("isPerformMode")
      } else {
        __isPerformMode = false
      }
      val __exerciseLaunchedFrom : String?
      if (bundle.containsKey("exerciseLaunchedFrom")) {
        __exerciseLaunchedFrom = bundle.getString("exerciseLaunchedFrom")
        // A present key holding null, or a non-String value (for which getString also returns
        // null), is rejected rather than replaced by "Lessons"; only a missing key takes the
        // default.
        if (__exerciseLaunchedFrom == null) {
          throw IllegalArgumentException("Argument \"exerciseLaunchedFrom\" is marked as non-null but was passed a null value.")
        }
      } else {
        __exerciseLaunchedFrom = "Lessons"
      }
      val __exerciseSourceName : String?
      if (bundle.containsKey("exerciseSourceName")) {
        __exerciseSourceName = bundle.getString("exerciseSourceName")
        if (__exerciseSourceName == null) {
          throw IllegalArgumentException("Argument \"exerciseSourceName\" is marked as non-null but was passed a null value.")
        }
      } else {
        __exerciseSourceName = ""
      }
      val __exerciseComponentName : String?
      if (bundle.containsKey("exerciseComponentName")) {
        __exerciseComponentName = bundle.getString("exerciseComponentName")
        if (__exerciseComponentName == null) {
          throw IllegalArgumentException("Argument \"exerciseComponentName\" is marked as non-null but was passed a null value.")
        }
      } else {
        __exerciseComponentName = ""
      }
      return ExerciseFragmentArgs(__isPerformMode, __exerciseLaunchedFrom, __exerciseSourceName,
          __exerciseComponentName)
    }

    @JvmStatic
    @Suppress("CyclomaticComplexMethod")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ExerciseFragmentArgs {
      // Unlike fromBundle, the Boolean is read as nullable because SavedStateHandle can hold a
      // stored null for the key, and that null is rejected below.
      val __isPerformMode : Boolean?
      if (savedStateHandle.contains("isPerformMode")) {
        __isPerformMode = savedStateHandle["isPerformMode"]
        if (__isPerformMode == null) {
          throw IllegalArgumentException("Argument \"isPerformMode\" of type boolean does not support null values")
        }
      } else {
        __isPerformMode = false
      }
      val __exerciseLaunchedFrom : String?
      if (savedStateHandle.contains("exerciseLaunchedFrom")) {
        __exerciseLaunchedFrom = savedStateHandle["exerciseLaunchedFrom"]
        if (__exerciseLaunchedFrom == null) {
          throw IllegalArgumentException("Argument \"exerciseLaunchedFrom\" is marked as non-null but was passed a null value")
        }
      } else {
        __exerciseLaunchedFrom = "Lessons"
      }
      val __exerciseSourceName : String?
      if (savedStateHandle.contains("exerciseSourceName")) {
        __exerciseSourceName = savedStateHandle["exerciseSourceName"]
        if (__exerciseSourceName == null) {
          throw IllegalArgumentException("Argument \"exerciseSourceName\" is marked as non-null but was passed a null value")
        }
      } else {
        __exerciseSourceName = ""
      }
      val __exerciseComponentName : String?
      if (savedStateHandle.contains("exerciseComponentName")) {
        __exerciseComponentName = savedStateHandle["exerciseComponentName"]
        if (__exerciseComponentName == null) {
          throw IllegalArgumentException("Argument \"exerciseComponentName\" is marked as non-null but was passed a null value")
        }
      } else {
        __exerciseComponentName = ""
      }
      // Both factories end with the same positional constructor call, so the argument order here
      // must follow the data class declaration.
      return ExerciseFragmentArgs(__isPerformMode, __exerciseLaunchedFrom, __exerciseSourceName,
          __exerciseComponentName)
    }
  }
}
