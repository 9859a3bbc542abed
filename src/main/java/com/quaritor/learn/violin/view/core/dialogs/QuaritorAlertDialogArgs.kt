/*
 * Carries the three optional inputs of the alert dialog through a Bundle or a SavedStateHandle.
 * toBundle and toSavedStateHandle write a tag string, the presentation properties and the events
 * under fixed keys. They store each object as Parcelable or Serializable depending on its class.
 * fromBundle and fromSavedStateHandle read the same keys back, and a missing key reads back as
 * null.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

/**
 * Navigation arguments for QuaritorAlertDialog. Every field is optional and defaults to null.
 */
data class QuaritorAlertDialogArgs(
    val dialogTag: String? = null,
    val dialogPresentationProps: DialogPresentationProperties? = null,
    val dialogEvents: DialogEvents? = null
) : NavArgs {
    /**
     * The branch is picked from the class, not the value, so it is the same for every instance. A
     * class that is both Parcelable and Serializable is stored as Parcelable, and a class that is
     * neither leaves its key out. A null field is still written, so its key is present with a null
     * value.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("dialogTag", this.dialogTag)
        if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
            result.putParcelable(
                "dialogPresentationProps",
                this.dialogPresentationProps as Parcelable?
            )
        } else if (Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
            result.putSerializable(
                "dialogPresentationProps",
                this.dialogPresentationProps as Serializable?
            )
        }

        if (Parcelable::class.java.isAssignableFrom(DialogEvents::class.java)) {
            result.putParcelable("dialogEvents", this.dialogEvents as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DialogEvents::class.java)) {
            result.putSerializable("dialogEvents", this.dialogEvents as Serializable?)
        }

        return result
    }

    /**
     * Mirrors toBundle, using the same keys and the same Parcelable-first choice, but stores into
     * a SavedStateHandle.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("dialogTag", this.dialogTag)
        if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
            result.set("dialogPresentationProps", this.dialogPresentationProps as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
            result.set(
                "dialogPresentationProps",
                this.dialogPresentationProps as Serializable?
            )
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
        fun fromBundle(bundle: Bundle): QuaritorAlertDialogArgs {
            // Gives the bundle this class's loader so that values of the app's own Parcelable
            // classes can be rebuilt when they are read.
            bundle.classLoader = QuaritorAlertDialogArgs::class.java.classLoader
            val __dialogTag : String?
            if (bundle.containsKey("dialogTag")) {
                // Example: toBundle of QuaritorAlertDialogArgs(dialogTag = "x") writes "x" here
                // and null under the other two keys. This line then reads "x", and the branches
                // below find their keys present and read null.
                __dialogTag = bundle.getString("dialogTag")
            } else {
                __dialogTag = null
            }
            val __dialogPresentationProps : com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties?
            if (bundle.containsKey("dialogPresentationProps")) {
                // A present key whose class is neither Parcelable nor Serializable is rejected
                // with an exception instead of being read. The check depends only on the class, so
                // it either always passes or always throws.
                if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java) ||
                        Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
                    // The nullable cast lets a stored null come through as null.
                    __dialogPresentationProps = bundle.get("dialogPresentationProps") as com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties?
                } else {
                    throw UnsupportedOperationException(DialogPresentationProperties::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __dialogPresentationProps = null
            }
            val __dialogEvents : com.quaritor.learn.violin.view.core.dialogs.DialogEvents?
            if (bundle.containsKey("dialogEvents")) {
                if (Parcelable::class.java.isAssignableFrom(DialogEvents::class.java) ||
                        Serializable::class.java.isAssignableFrom(DialogEvents::class.java)) {
                    __dialogEvents = bundle.get("dialogEvents") as com.quaritor.learn.violin.view.core.dialogs.DialogEvents?
                } else {
                    throw UnsupportedOperationException(DialogEvents::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __dialogEvents = null
            }
            // Fields are passed by position in declaration order: tag, presentation properties,
            // events.
            return QuaritorAlertDialogArgs(__dialogTag, __dialogPresentationProps, __dialogEvents)
        }

        /**
         * Follows the same rules as fromBundle: an absent key gives null, and an unsupported type
         * throws. No class loader is set here.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): QuaritorAlertDialogArgs {
            val __dialogTag : String?
            if (savedStateHandle.contains("dialogTag")) {
                __dialogTag = savedStateHandle["dialogTag"]
            } else {
                __dialogTag = null
            }
            val __dialogPresentationProps : com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties?
            if (savedStateHandle.contains("dialogPresentationProps")) {
                if (Parcelable::class.java.isAssignableFrom(DialogPresentationProperties::class.java) ||
                        Serializable::class.java.isAssignableFrom(DialogPresentationProperties::class.java)) {
                    __dialogPresentationProps = savedStateHandle["dialogPresentationProps"]
                } else {
                    throw UnsupportedOperationException(DialogPresentationProperties::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __dialogPresentationProps = null
            }
            val __dialogEvents : com.quaritor.learn.violin.view.core.dialogs.DialogEvents?
            if (savedStateHandle.contains("dialogEvents")) {
                if (Parcelable::class.java.isAssignableFrom(DialogEvents::class.java) ||
                        Serializable::class.java.isAssignableFrom(DialogEvents::class.java)) {
                    __dialogEvents = savedStateHandle["dialogEvents"]
                } else {
                    throw UnsupportedOperationException(DialogEvents::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __dialogEvents = null
            }
            return QuaritorAlertDialogArgs(__dialogTag, __dialogPresentationProps, __dialogEvents)
        }
    }
}
