/*
 * A field-less, parcelable dialog event for dismissal, round-tripped through one placeholder int.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcel
import android.os.Parcelable

open class DialogDismissedEvent : DialogEvent() {

    companion object CREATOR : Parcelable.Creator<DialogDismissedEvent> {

        override fun createFromParcel(parcel: Parcel): DialogDismissedEvent {
            // This read discards the int that writeToParcel wrote, so reading consumes exactly
            // what writing produced.
            parcel.readInt()
            return DialogDismissedEvent()
        }

        override fun newArray(size: Int): Array<DialogDismissedEvent?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A constant int is written because the event holds no state of its own.
        out.writeInt(1)
    }

}
