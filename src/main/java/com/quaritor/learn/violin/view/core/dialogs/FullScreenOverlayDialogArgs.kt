/*
 * Converts the overlay dialog's two optional arguments, presentation properties and events,
 * between a typed NavArgs object and either a Bundle or a SavedStateHandle. Both directions use
 * the fixed keys "dialogPresentationProps" and "dialogEvents". When writing, each value is stored
 * as Parcelable if its declared class implements Parcelable, or else as Serializable. If the class
 * implements neither, the key is not written. When reading, a missing key yields null, but a
 * present key whose class implements neither interface throws. A round trip therefore keeps both
 * values as long as each class implements one of the two interfaces.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * Both fields default to null, so FullScreenOverlayDialogArgs() describes a dialog with no texts
 * and default events.
 */
data class FullScreenOverlayDialogArgs(
    val dialogPresentationProps: DialogPresentationProperties? = null,
    val dialogEvents: DialogEvents? = null
) : NavArgs {

    /**
     * Each cast only runs after isAssignableFrom has confirmed the class implements that
     * interface, and a null field casts to null. A null field is still written, so its key exists
     * with a null value.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a class implementing both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
            result.putParcelable("dialogPresentationProps", this.dialogPresentationProps as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
            result.putSerializable("dialogPresentationProps", this.dialogPresentationProps as Serializable?)
        }

        // If DialogEvents implements neither interface, the "dialogEvents" key is left out, and
        // fromBundle later returns null for it.
        if (Parcelable::class.java.isAssignableFrom(DialogEvents::class.java)) {
            result.putParcelable("dialogEvents", this.dialogEvents as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DialogEvents::class.java)) {
            result.putSerializable("dialogEvents", this.dialogEvents as Serializable?)
        }

        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
            result.set("dialogPresentationProps", this.dialogPresentationProps as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
            result.set("dialogPresentationProps", this.dialogPresentationProps as Serializable?)
        }

        if (Parcelable::class.java.isAssignableFrom(DialogEvents::class.java)) {
            result.set("dialogEvents", this.dialogEvents as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DialogEvents::class.java)) {
            result.set("dialogEvents", this.dialogEvents as Serializable?)
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FullScreenOverlayDialogArgs {
            // The class loader is set before reading so that application classes stored as
            // Parcelable can be resolved while unparcelling.
            bundle.classLoader = FullScreenOverlayDialogArgs::class.java.classLoader
            val __dialogPresentationProps : DialogPresentationProperties?
            if (bundle.containsKey("dialogPresentationProps")) {
                if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java) ||
                        Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
                    // If the stored value is of another type, this cast throws ClassCastException.
                    __dialogPresentationProps = bundle.get("dialogPresentationProps") as DialogPresentationProperties?
                } else {
                    // This exception is only reached when the key is present, so a Bundle without
                    // the key never triggers it.
                    throw UnsupportedOperationException(DialogPresentationProperties::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __dialogPresentationProps = null
            }
            val __dialogEvents : DialogEvents?
            if (bundle.containsKey("dialogEvents")) {
                if (Parcelable::class.java.isAssignableFrom(DialogEvents::class.java) ||
                        Serializable::class.java.isAssignableFrom(DialogEvents::class.java)) {
                    __dialogEvents = bundle.get("dialogEvents") as DialogEvents?
                } else {
                    throw UnsupportedOperationException(DialogEvents::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __dialogEvents = null
            }
            // Either field, or both, may be null here; the dialog handles each null on its own.
            return FullScreenOverlayDialogArgs(__dialogPresentationProps, __dialogEvents)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                FullScreenOverlayDialogArgs {
            val __dialogPresentationProps : DialogPresentationProperties?
            if (savedStateHandle.contains("dialogPresentationProps")) {
                if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java) ||
                        Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
                    // Reads the value as Any? and casts it, so a value of the wrong type fails
                    // with ClassCastException here.
                    __dialogPresentationProps = savedStateHandle.get<Any?>("dialogPresentationProps") as DialogPresentationProperties?
                } else {
                    throw UnsupportedOperationException(DialogPresentationProperties::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __dialogPresentationProps = null
            }
            val __dialogEvents : DialogEvents?
            if (savedStateHandle.contains("dialogEvents")) {
                // As with the presentation properties, the interface check only matters when the
                // key exists.
                if (Parcelable::class.java.isAssignableFrom(DialogEvents::class.java) ||
                        Serializable::class.java.isAssignableFrom(DialogEvents::class.java)) {
                    __dialogEvents = savedStateHandle.get<Any?>("dialogEvents") as DialogEvents?
                } else {
                    throw UnsupportedOperationException(DialogEvents::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __dialogEvents = null
            }
            // Gives the same result that fromBundle would give for the same stored values.
            return FullScreenOverlayDialogArgs(__dialogPresentationProps, __dialogEvents)
        }
    }
}
