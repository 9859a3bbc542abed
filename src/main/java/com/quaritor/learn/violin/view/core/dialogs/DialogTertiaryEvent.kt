/*
 * A dialog event for the tertiary button, with no fields, that parcels as one placeholder int.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcel
import android.os.Parcelable

open class DialogTertiaryEvent : DialogEvent() {

    companion object CREATOR : Parcelable.Creator<DialogTertiaryEvent> {

        override fun createFromParcel(parcel: Parcel): DialogTertiaryEvent {
            // This discards the int that writeToParcel wrote, which keeps the parcel's reads and
            // writes aligned.
            parcel.readInt()
            return DialogTertiaryEvent()
        }

        override fun newArray(size: Int): Array<DialogTertiaryEvent?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only a fixed int is written, because the event has no data to save.
        out.writeInt(1)
    }

}
