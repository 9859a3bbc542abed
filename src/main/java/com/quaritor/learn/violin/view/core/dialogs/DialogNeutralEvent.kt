/*
 * A field-less dialog event for a neutral choice, made parcelable through a single placeholder
 * int.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcel
import android.os.Parcelable

open class DialogNeutralEvent : DialogEvent() {

    companion object CREATOR : Parcelable.Creator<DialogNeutralEvent> {

        override fun createFromParcel(parcel: Parcel): DialogNeutralEvent {
            // This consumes the int written by writeToParcel and builds a fresh instance, because
            // there is no state to restore.
            parcel.readInt()
            return DialogNeutralEvent()
        }

        override fun newArray(size: Int): Array<DialogNeutralEvent?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A constant is written so that reading has exactly one int to consume.
        out.writeInt(1)
    }

}
