/*
 * A dialog event with no fields that signals cancellation and can be written to and read back from
 * a Parcel.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcel
import android.os.Parcelable

open class DialogCancelledEvent : DialogEvent() {

    companion object CREATOR : Parcelable.Creator<DialogCancelledEvent> {

        override fun createFromParcel(parcel: Parcel): DialogCancelledEvent {
            // The int is read only to consume the placeholder that writeToParcel writes, which
            // keeps the read position in step with the write.
            parcel.readInt()
            return DialogCancelledEvent()
        }

        override fun newArray(size: Int): Array<DialogCancelledEvent?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The value itself carries no meaning, and createFromParcel reads it back and throws it
        // away.
        out.writeInt(1)
    }

}
