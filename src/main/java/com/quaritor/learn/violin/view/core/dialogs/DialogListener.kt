/*
 * Wraps an optional callback for dialog events in a Parcelable, passing the lambda through Java
 * serialization.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

open class DialogListener(var dialogAction: ((DialogEvent) -> Unit)?) : Parcelable {

    companion object CREATOR :
        Parcelable.Creator<DialogListener> {
        override fun createFromParcel(parcel: Parcel): DialogListener {
            // The unchecked cast assumes the parcel holds whatever writeToParcel wrote, which is a
            // serialized action or null.
            return DialogListener(parcel.readSerializable() as ((DialogEvent) -> Unit)?)
        }

        override fun newArray(size: Int): Array<DialogListener?> = arrayOfNulls(size)

    }

    /**
     * When no action is set, this does nothing and returns null.
     */
    fun onEvent(event: DialogEvent) = dialogAction?.invoke(event)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The action must be Serializable for this cast to succeed, and a null action is written
        // as null.
        out.writeSerializable(dialogAction as Serializable?)
    }

}
