/*
 * Carries the two arguments of the leads screen, a lead source and a close-on-redirect flag, and
 * converts them to and from a Bundle and a SavedStateHandle. Writing and reading use the same
 * keys, "leadSource" and "closeOnRedirect", so a value written by toBundle or toSavedStateHandle
 * is read back by the matching companion method. A missing key yields the constructor default,
 * ONBOARDING or false. A key that is present but holds null is rejected.
 */
package com.quaritor.learn.violin.view.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource
import java.io.Serializable

data class LeadsFragmentArgs(
    val leadSource: AppLeadsSource = AppLeadsSource.ONBOARDING,
    val closeOnRedirect: Boolean = false
) : NavArgs {
    /**
     * The type checks decide which Bundle method stores the source. If AppLeadsSource is neither
     * Parcelable nor Serializable, no "leadSource" entry is written, and fromBundle later falls
     * back to ONBOARDING.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AppLeadsSource::class.java)) {
            result.putParcelable("leadSource", this.leadSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AppLeadsSource::class.java)) {
            result.putSerializable("leadSource", this.leadSource as Serializable)
        }
        result.putBoolean("closeOnRedirect", this.closeOnRedirect)
        return result
    }

    /**
     * Mirrors toBundle with the same keys and the same Parcelable-before-Serializable order, for
     * destinations whose arguments live in a SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(AppLeadsSource::class.java)
        ) {
            result.set("leadSource", this.leadSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AppLeadsSource::class.java)) {
            result.set("leadSource", this.leadSource as Serializable)
        }
        result.set("closeOnRedirect", this.closeOnRedirect)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LeadsFragmentArgs {
            // The class loader lets a Parcelable source be unparceled with this app's classes
            // instead of the system default.
            bundle.setClassLoader(LeadsFragmentArgs::class.java.classLoader)
            val __leadSource : AppLeadsSource?
            if (bundle.containsKey("leadSource")) {
                if (Parcelable::class.java.isAssignableFrom(AppLeadsSource::class.java)
                    || Serializable::class.java.isAssignableFrom(AppLeadsSource::class.java)) {
                    __leadSource = bundle.get("leadSource") as AppLeadsSource?
                    if (__leadSource == null) {
                        throw IllegalArgumentException("""Argument "leadSource" is marked as non-null but was passed a null value.""")
                    }
                } else {
                    // Reached only when the key exists but the type can be neither parceled nor
                    // serialized; an absent key never throws.
                    throw UnsupportedOperationException(AppLeadsSource::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __leadSource = AppLeadsSource.ONBOARDING
            }
            val __closeOnRedirect : Boolean
            if (bundle.containsKey("closeOnRedirect")) {
                // Bundle.getBoolean returns false for a null entry, so unlike fromSavedStateHandle
                // a stored null here does not throw.
                __closeOnRedirect = bundle.getBoolean("closeOnRedirect")
            } else {
                __closeOnRedirect = false
            }
            return LeadsFragmentArgs(__leadSource, __closeOnRedirect)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LeadsFragmentArgs {
            val __leadSource : AppLeadsSource?
            if (savedStateHandle.contains("leadSource")) {
                if (Parcelable::class.java.isAssignableFrom(AppLeadsSource::class.java)
                    || Serializable::class.java.isAssignableFrom(AppLeadsSource::class.java)) {
                    __leadSource = savedStateHandle.get<AppLeadsSource?>("leadSource")
                    if (__leadSource == null) {
                        throw IllegalArgumentException("""Argument "leadSource" is marked as non-null but was passed a null value""")
                    }
                } else {
                    throw UnsupportedOperationException(AppLeadsSource::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __leadSource = AppLeadsSource.ONBOARDING
            }
            val __closeOnRedirect : Boolean?
            if (savedStateHandle.contains("closeOnRedirect")) {
                // Read as a nullable Boolean so that an explicit null under the key can be
                // detected and rejected rather than unboxed.
                __closeOnRedirect = savedStateHandle["closeOnRedirect"]
                if (__closeOnRedirect == null) {
                    throw IllegalArgumentException("""Argument "closeOnRedirect" of type boolean does not support null values""")
                }
            } else {
                __closeOnRedirect = false
            }
            return LeadsFragmentArgs(__leadSource, __closeOnRedirect)
        }
    }
}
