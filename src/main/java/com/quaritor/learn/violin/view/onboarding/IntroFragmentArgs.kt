/*
 * Carries the intro screen's three arguments in and out of a Bundle or a SavedStateHandle under
 * the keys "skippable", "signin_source" and "sourceName". toBundle and toSavedStateHandle write
 * all three values. fromBundle and fromSavedStateHandle read them back, using false,
 * SignInSource.ONBOARDING and null for any key that is absent. signin_source is written as
 * Parcelable when SignInSource is Parcelable, and otherwise as Serializable. The readers accept
 * either form.
 */
package com.quaritor.learn.violin.view.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.quaritor.learn.violin.model.accounts.SignInSource
import java.io.Serializable

data class IntroFragmentArgs(
  val skippable: Boolean = false,
  val signinSource: SignInSource = SignInSource.ONBOARDING,
  val sourceName: String?=null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("skippable", this.skippable)
    // The check runs on the class, not the value, so every instance takes the same branch. If
    // SignInSource is neither Parcelable nor Serializable, the key is left out and a reader falls
    // back to ONBOARDING.
    if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java)) {
      result.putParcelable("signin_source", this.signinSource as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
      result.putSerializable("signin_source", this.signinSource as Serializable)
    }
    // A null sourceName is still written, so the key is present and reads back as null.
    result.putString("sourceName", this.sourceName)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("skippable", this.skippable)
    if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java)) {
      result.set("signin_source", this.signinSource as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
      result.set("signin_source", this.signinSource as Serializable)
    }
    result.set("sourceName", this.sourceName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): IntroFragmentArgs {
      // Sets the class loader so that reading signin_source can resolve the SignInSource class.
      bundle.setClassLoader(IntroFragmentArgs::class.java.classLoader)
      val result = IntroFragmentArgs(
          if (bundle.containsKey("skippable")) {
        bundle.getBoolean("skippable")
      } else {
        false
      }
          ,
          if (bundle.containsKey("signin_source")) {
        if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java) ||
            Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
          // A key that is present but maps to null throws rather than defaulting. For example, a
          // Bundle with signin_source set to null fails here, while a Bundle without the key
          // yields ONBOARDING.
          bundle.get("signin_source") as SignInSource?
              ?: throw IllegalArgumentException("Argument \"signin_source\" is marked as non-null but was passed a null value.")
        } else {
          throw UnsupportedOperationException(SignInSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        SignInSource.ONBOARDING
      }
          ,
          if (bundle.containsKey("sourceName")) {
        bundle.getString("sourceName")
      } else {
        null

      }
      )
      return result
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IntroFragmentArgs {
      val result = IntroFragmentArgs(
          if (savedStateHandle.contains("skippable")) {
        // A SavedStateHandle can store a null under "skippable", and this argument refuses it. The
        // Bundle path reads a primitive boolean instead.
        savedStateHandle.get<Boolean>("skippable") ?: throw IllegalArgumentException("Argument \"skippable\" of type boolean does not support null values")
      } else {
        false
      }
          ,
          if (savedStateHandle.contains("signin_source")) {
        if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java) ||
            Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
          savedStateHandle.get<SignInSource>("signin_source") ?: throw IllegalArgumentException("Argument \"signin_source\" is marked as non-null but was passed a null value")
        } else {
          throw UnsupportedOperationException(SignInSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        SignInSource.ONBOARDING
      }
          ,
        if (savedStateHandle.contains("sourceName")) {
        // Unlike the other two arguments, a stored null is accepted here and passed through as-is.
        savedStateHandle.get<String>("sourceName")
      } else {
        null
      })
      return result
    }
  }
}
