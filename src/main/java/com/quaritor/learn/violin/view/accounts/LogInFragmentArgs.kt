/*
 * Carries the log-in screen's navigation arguments, a sign-in source and an optional source name,
 * and converts them to and from a Bundle or a SavedStateHandle. Writers and readers share the keys
 * "signin_source" and "sourceName", so a key change must be made in all four methods. A missing
 * source reads back as SignInSource.UNKNOWN and a missing name as null, matching the constructor
 * defaults.
 */
package com.quaritor.learn.violin.view.accounts

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.quaritor.learn.violin.model.accounts.SignInSource
import java.io.Serializable

data class LogInFragmentArgs(
  val signinSource: SignInSource = SignInSource.UNKNOWN,
  val sourceName: String? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The source is stored as Parcelable or Serializable depending on which interface SignInSource
    // implements; if it implements neither, nothing is written and reading back yields UNKNOWN.
    if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java)) {
      result.putParcelable("signin_source", this.signinSource as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
      result.putSerializable("signin_source", this.signinSource as Serializable)
    }
    // A null sourceName is written as a present key with a null value, which reads back as null.
    result.putString("sourceName", this.sourceName)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java)) {
      result.set("signin_source", this.signinSource as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
      result.set("signin_source", this.signinSource as Serializable)
    }
    result.set("sourceName", this.sourceName)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LogInFragmentArgs {
      // Sets the class loader so a Parcelable or Serializable SignInSource can be rebuilt from
      // this bundle.
      bundle.setClassLoader(LogInFragmentArgs::class.java.classLoader)
      val __signinSource : SignInSource?
      if (bundle.containsKey("signin_source")) {
        if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java) ||
            Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
          // A key that is present but holds null is rejected, unlike an absent key, which falls
          // back to UNKNOWN.
          __signinSource = bundle.get("signin_source") as SignInSource?
          if (__signinSource == null) {
            throw IllegalArgumentException("Argument \"signin_source\" is marked as non-null but was passed a null value.")
          }
        } else {
          // Reached only when SignInSource implements neither interface, so a stored value cannot
          // be read back.
          throw UnsupportedOperationException(SignInSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __signinSource = SignInSource.UNKNOWN
      }
      val __sourceName : String?
      if (bundle.containsKey("sourceName")) {
        __sourceName = bundle.getString("sourceName")
      } else {
        __sourceName = null
      }
      return LogInFragmentArgs(__signinSource, __sourceName)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LogInFragmentArgs {
      val __signinSource : SignInSource?
      if (savedStateHandle.contains("signin_source")) {
        if (Parcelable::class.java.isAssignableFrom(SignInSource::class.java) ||
            Serializable::class.java.isAssignableFrom(SignInSource::class.java)) {
          __signinSource = savedStateHandle.get<SignInSource?>("signin_source")
          if (__signinSource == null) {
            throw IllegalArgumentException("Argument \"signin_source\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(SignInSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __signinSource = SignInSource.UNKNOWN
      }
      val __sourceName : String?
      if (savedStateHandle.contains("sourceName")) {
        __sourceName = savedStateHandle["sourceName"]
      } else {
        __sourceName = null
      }
      return LogInFragmentArgs(__signinSource, __sourceName)
    }
  }
}
