/*
 * Carries the paywall screen's four navigation arguments and converts them to and from a Bundle or
 * a SavedStateHandle. The writer and reader in each pair must use the same string keys:
 * "teacherPicked" and "lessonName" are camel case, while "subscribe_source" and "show_back_button"
 * are snake case. When a reader finds a key missing, it falls back to the constructor's default,
 * so an empty Bundle gives null, null, UNKNOWN and false.
 */
package com.quaritor.learn.violin.view.paywall

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.quaritor.learn.violin.model.subscription.SubscriptionOfferingLocation
import java.io.Serializable

data class PaywallFragmentArgs(
  val teacherPicked: String? = null,
  val lessonName: String? = null,
  val subscribeSource: SubscriptionOfferingLocation = SubscriptionOfferingLocation.UNKNOWN,
  val showBackButton: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("teacherPicked", this.teacherPicked)
    result.putString("lessonName", this.lessonName)
    // The source is stored as Parcelable if its class implements that, otherwise as Serializable.
    // If it is neither, no value is written for the key, and reading the Bundle back then yields
    // UNKNOWN.
    if (Parcelable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
      result.putParcelable("subscribe_source", this.subscribeSource as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
      result.putSerializable("subscribe_source", this.subscribeSource as Serializable)
    }

    result.putBoolean("show_back_button", this.showBackButton)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // These keys and the value kinds stored under them must match what fromSavedStateHandle reads.
    result["teacherPicked"] = this.teacherPicked
    result["lessonName"] = this.lessonName
    if (Parcelable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
      result["subscribe_source"] = this.subscribeSource as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
      result["subscribe_source"] = this.subscribeSource as Serializable
    }

    result["show_back_button"] = this.showBackButton
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaywallFragmentArgs {
      // The class loader is set before any read so the Bundle can unparcel the app's own
      // subscribe_source type.
      bundle.classLoader = PaywallFragmentArgs::class.java.classLoader
      val __teacherPicked : String?
      if (bundle.containsKey("teacherPicked")) {
        __teacherPicked = bundle.getString("teacherPicked")
      } else {
        __teacherPicked = null
      }
      val __lessonName : String?
      if (bundle.containsKey("lessonName")) {
        __lessonName = bundle.getString("lessonName")
      } else {
        __lessonName = null
      }
      val __subscribeSource : SubscriptionOfferingLocation?
      if (bundle.containsKey("subscribe_source")) {
        if (Parcelable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java) ||
            Serializable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
          // Only an absent key gets the UNKNOWN default; a key that is present but holds null is
          // rejected below.
          __subscribeSource = bundle.get("subscribe_source") as SubscriptionOfferingLocation?
          if (__subscribeSource == null) {
            throw IllegalArgumentException("""Argument "subscribe_source" is marked as non-null but was passed a null value.""")
          }
        } else {
          // This is reached only when the key is present but the type is neither Parcelable nor
          // Serializable.
          throw UnsupportedOperationException(SubscriptionOfferingLocation::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __subscribeSource = SubscriptionOfferingLocation.UNKNOWN
      }
      val __showBackButton : Boolean
      if (bundle.containsKey("show_back_button")) {
        // If the key is present, the stored boolean is read as it is; if the key is missing, false
        // is used, matching the constructor default.
        __showBackButton = bundle.getBoolean("show_back_button")
      } else {
        __showBackButton = false
      }
      return PaywallFragmentArgs(__teacherPicked, __lessonName, __subscribeSource, __showBackButton)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaywallFragmentArgs {
      val __teacherPicked : String?
      if (savedStateHandle.contains("teacherPicked")) {
        __teacherPicked = savedStateHandle.get<String?>("teacherPicked")
      } else {
        __teacherPicked = null
      }
      val __lessonName : String?
      if (savedStateHandle.contains("lessonName")) {
        __lessonName = savedStateHandle.get<String?>("lessonName")
      } else {
        __lessonName = null
      }
      val __subscribeSource : SubscriptionOfferingLocation?
      if (savedStateHandle.contains("subscribe_source")) {
        if (Parcelable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java) ||
            Serializable::class.java.isAssignableFrom(SubscriptionOfferingLocation::class.java)) {
          // The handle returns the object stored by toSavedStateHandle, read as
          // SubscriptionOfferingLocation.
          __subscribeSource = savedStateHandle.get<SubscriptionOfferingLocation?>("subscribe_source")
          if (__subscribeSource == null) {
            throw IllegalArgumentException("""Argument "subscribe_source" is marked as non-null but was passed a null value""")
          }
        } else {
          throw UnsupportedOperationException(SubscriptionOfferingLocation::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __subscribeSource = SubscriptionOfferingLocation.UNKNOWN
      }
      val __showBackButton : Boolean?
      if (savedStateHandle.contains("show_back_button")) {
        __showBackButton = savedStateHandle.get<Boolean?>("show_back_button")
        // Unlike fromBundle, an explicit null stored under show_back_button is rejected here
        // instead of being read as a plain boolean.
        if (__showBackButton == null) {
          throw IllegalArgumentException("""Argument "show_back_button" of type boolean does not support null values""")
        }
      } else {
        __showBackButton = false
      }
      return PaywallFragmentArgs(__teacherPicked, __lessonName, __subscribeSource, __showBackButton)
    }
  }
}
