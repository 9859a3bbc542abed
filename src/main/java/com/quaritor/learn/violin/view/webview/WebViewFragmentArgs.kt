/*
 * Carries the arguments of a web view screen as navigation arguments and converts them to and from
 * a Bundle and a SavedStateHandle, using the same eight string keys in both directions. toBundle
 * and toSavedStateHandle write every field. fromBundle and fromSavedStateHandle read each key back
 * and use the constructor defaults when a key is absent, so an object written by one of the
 * to-methods and read back by the matching from-method comes back equal. The Uri and
 * DialogPresentationProperties fields are stored according to a runtime check of whether their
 * class is Parcelable or Serializable.
 */
package com.quaritor.learn.violin.view.webview

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import java.io.Serializable

/**
 * The defaults here must stay in step with the else branches of both from-methods, or a missing
 * key and an omitted constructor argument would give different objects. As a data class, its
 * equality compares all eight fields.
 */
data class WebViewFragmentArgs(
  val urlToLoad: String = "",
  val webViewTitle: String = "",
  val shouldCloseOnBackPressed: Boolean = true,
  val showBackButton: Boolean = true,
  val onRedirectUrl: Uri? = null,
  val onRedirectDestinationDeeplink: Uri? = null,
  val parentFragmentId: Int = 0,
  val terminationDialogPresentationProps: DialogPresentationProperties? = null,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Each key string must match the key the from-methods read exactly, because a typo makes the
    // value silently fall back to its default.
    result.putString("urlToLoad", this.urlToLoad)
    result.putString("webViewTitle", this.webViewTitle)
    result.putBoolean("shouldCloseOnBackPressed", this.shouldCloseOnBackPressed)
    result.putBoolean("showBackButton", this.showBackButton)
    // Uri implements Parcelable on Android, so the first branch is the one taken. A null field is
    // still stored under the key, so fromBundle later finds the key and reads null rather than
    // using its default.
    if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
      result.putParcelable("onRedirectUrl", this.onRedirectUrl as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
      result.putSerializable("onRedirectUrl", this.onRedirectUrl as Serializable?)
    }

    if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
      result.putParcelable("onRedirectDestinationDeeplink", this.onRedirectDestinationDeeplink as
          Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
      result.putSerializable("onRedirectDestinationDeeplink", this.onRedirectDestinationDeeplink as
          Serializable?)
    }

    result.putInt("parentFragmentId", this.parentFragmentId)
    // If DialogPresentationProperties implemented neither interface, nothing would be written.
    // fromBundle would then find no key and produce null, so the value would be lost without an
    // error.
    if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
      result.putParcelable("terminationDialogPresentationProps",
          this.terminationDialogPresentationProps as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
      result.putSerializable("terminationDialogPresentationProps",
          this.terminationDialogPresentationProps as Serializable?)
    }

    return result
  }

  /**
   * Mirrors toBundle key for key and applies the same type checks, so fromSavedStateHandle can
   * read the result back with the same defaults.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("urlToLoad", this.urlToLoad)
    result.set("webViewTitle", this.webViewTitle)
    result.set("shouldCloseOnBackPressed", this.shouldCloseOnBackPressed)
    result.set("showBackButton", this.showBackButton)
    if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
      result.set("onRedirectUrl", this.onRedirectUrl as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
      result.set("onRedirectUrl", this.onRedirectUrl as Serializable?)
    }

    if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
      result.set("onRedirectDestinationDeeplink", this.onRedirectDestinationDeeplink as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
      result.set("onRedirectDestinationDeeplink", this.onRedirectDestinationDeeplink as
          Serializable?)
    }

    result.set("parentFragmentId", this.parentFragmentId)
    if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
      result.set("terminationDialogPresentationProps",
          this.terminationDialogPresentationProps as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
      result.set("terminationDialogPresentationProps",
          this.terminationDialogPresentationProps as Serializable?)
    }

    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // Setting the class loader lets the bundle unmarshal app-defined Parcelable classes such as
      // DialogPresentationProperties. The platform loader alone may not find them.
      bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
      var urlToLoad: String
      if (bundle.containsKey("urlToLoad")) {
        // Three outcomes: a key that is absent gives "", a key holding a string gives that string,
        // and a key present with a null value throws. For example, a bundle with urlToLoad set to
        // null fails here, while an empty bundle gives "".
        urlToLoad = bundle.getString("urlToLoad") ?: throw IllegalArgumentException("Argument \"urlToLoad\" is marked as non-null but was passed a null value.")
      } else {
        urlToLoad = ""
      }

      var webViewTitle: String
      if (bundle.containsKey("webViewTitle")) {
        webViewTitle = bundle.getString("webViewTitle") ?: throw IllegalArgumentException("Argument \"webViewTitle\" is marked as non-null but was passed a null value.")
      } else {
        webViewTitle = ""
      }

      val shouldCloseOnBackPressed: Boolean
      if (bundle.containsKey("shouldCloseOnBackPressed")) {
        // getBoolean returns false when the key maps to a non-boolean value, so only a missing key
        // yields the default true.
        shouldCloseOnBackPressed = bundle.getBoolean("shouldCloseOnBackPressed")
      } else {
        shouldCloseOnBackPressed = true
      }

      val showBackButton: Boolean
      if (bundle.containsKey("showBackButton")) {
        showBackButton = bundle.getBoolean("showBackButton")
      } else {
        showBackButton = true
      }

      val onRedirectUrl: android.net.Uri?
      if (bundle.containsKey("onRedirectUrl")) {
        // This check runs before the read so that a class that cannot be stored fails loudly.
        // Because Uri is Parcelable, the condition is false.
        if (!Parcelable::class.java.isAssignableFrom(Uri::class.java) && !Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          throw UnsupportedOperationException("${Uri::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }

        // The untyped get is followed by a cast. A stored null becomes null, and a value of
        // another type fails with a ClassCastException here.
        onRedirectUrl = bundle.get("onRedirectUrl") as android.net.Uri?
      } else {
        onRedirectUrl = null
      }

      val onRedirectDestinationDeeplink: android.net.Uri?
      if (bundle.containsKey("onRedirectDestinationDeeplink")) {
        if (!Parcelable::class.java.isAssignableFrom(Uri::class.java) && !Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          throw UnsupportedOperationException("${Uri::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }

        onRedirectDestinationDeeplink = bundle.get("onRedirectDestinationDeeplink") as android.net.Uri?
      } else {
        onRedirectDestinationDeeplink = null
      }

      val parentFragmentId: Int
      if (bundle.containsKey("parentFragmentId")) {
        // getInt likewise returns 0 for a value of the wrong type, which cannot be told apart from
        // the default 0.
        parentFragmentId = bundle.getInt("parentFragmentId")
      } else {
        parentFragmentId = 0
      }

      val terminationDialogPresentationProps: com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties?
      if (bundle.containsKey("terminationDialogPresentationProps")) {
        // Same guard as for the Uri fields. It only throws if DialogPresentationProperties
        // implements neither Parcelable nor Serializable.
        if (!Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java) && !Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
          throw UnsupportedOperationException("${DialogPresentationProperties::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }

        terminationDialogPresentationProps = bundle.get("terminationDialogPresentationProps") as com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties?
      } else {
        terminationDialogPresentationProps = null
      }

      // Arguments are positional and must follow the constructor's parameter order. Swapping the
      // two Uri values or the two Booleans would still compile.
      return WebViewFragmentArgs(urlToLoad, webViewTitle, shouldCloseOnBackPressed, showBackButton, onRedirectUrl, onRedirectDestinationDeeplink, parentFragmentId, terminationDialogPresentationProps)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
      val urlToLoad: String
      if (savedStateHandle.contains("urlToLoad")) {
        // The message here lacks the trailing period used in fromBundle. Otherwise the rule is the
        // same: absent gives "", and present but null throws.
        urlToLoad = savedStateHandle.get<String>("urlToLoad") ?: throw IllegalArgumentException("Argument \"urlToLoad\" is marked as non-null but was passed a null value")
      } else {
        urlToLoad = ""
      }

      val webViewTitle: String
      if (savedStateHandle.contains("webViewTitle")) {
        webViewTitle = savedStateHandle.get<String>("webViewTitle") ?: throw IllegalArgumentException("Argument \"webViewTitle\" is marked as non-null but was passed a null value")
      } else {
        webViewTitle = ""
      }

      val shouldCloseOnBackPressed: Boolean
      if (savedStateHandle.contains("shouldCloseOnBackPressed")) {
        // Unlike the Bundle path, where getBoolean can only return false, an explicitly stored
        // null Boolean throws here. An absent key still defaults to true.
        shouldCloseOnBackPressed = savedStateHandle.get<Boolean>("shouldCloseOnBackPressed") ?: throw IllegalArgumentException("Argument \"shouldCloseOnBackPressed\" of type boolean does not support null values")
      } else {
        shouldCloseOnBackPressed = true
      }

      val showBackButton: Boolean
      if (savedStateHandle.contains("showBackButton")) {
        showBackButton = savedStateHandle.get<Boolean>("showBackButton") ?: throw IllegalArgumentException("Argument \"showBackButton\" of type boolean does not support null values")
      } else {
        showBackButton = true
      }

      val onRedirectUrl: android.net.Uri?
      if (savedStateHandle.contains("onRedirectUrl")) {
        if (!Parcelable::class.java.isAssignableFrom(Uri::class.java) && !Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          throw UnsupportedOperationException("${Uri::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }

        // A present key holding null yields null, the same result as an absent key. Callers cannot
        // tell the two cases apart.
        onRedirectUrl = savedStateHandle.get<android.net.Uri?>("onRedirectUrl")
      } else {
        onRedirectUrl = null
      }

      val onRedirectDestinationDeeplink: android.net.Uri?
      if (savedStateHandle.contains("onRedirectDestinationDeeplink")) {
        if (!Parcelable::class.java.isAssignableFrom(Uri::class.java) && !Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          throw UnsupportedOperationException("${Uri::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }

        onRedirectDestinationDeeplink = savedStateHandle.get<android.net.Uri?>("onRedirectDestinationDeeplink")
      } else {
        onRedirectDestinationDeeplink = null
      }

      val parentFragmentId: Int
      if (savedStateHandle.contains("parentFragmentId")) {
        // An explicitly stored null throws even though the field is an Int. An absent key gives 0,
        // matching the constructor default.
        parentFragmentId = savedStateHandle.get<Int>("parentFragmentId") ?: throw IllegalArgumentException("Argument \"parentFragmentId\" of type reference does not support null values")
      } else {
        parentFragmentId = 0
      }

      val terminationDialogPresentationProps: com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties?
      if (savedStateHandle.contains("terminationDialogPresentationProps")) {
        if (!Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java) && !Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
          throw UnsupportedOperationException("${DialogPresentationProperties::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }

        // The generic get performs no type check of its own. A value of another type under this
        // key is only caught when it is used as DialogPresentationProperties.
        terminationDialogPresentationProps = savedStateHandle.get<DialogPresentationProperties>("terminationDialogPresentationProps")
      } else {
        terminationDialogPresentationProps = null
      }

      // The call has the same positional order as in fromBundle, so both readers construct
      // identical objects from equivalent inputs.
      return WebViewFragmentArgs(urlToLoad, webViewTitle, shouldCloseOnBackPressed, showBackButton, onRedirectUrl, onRedirectDestinationDeeplink, parentFragmentId, terminationDialogPresentationProps)
    }
  }
}
