/*
 * A dialog event for the negative button, with no fields, that parcels as one placeholder int.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcel
import android.os.Parcelable

open class DialogNegativeEvent : DialogEvent() {

    companion object CREATOR : Parcelable.Creator<DialogNegativeEvent> {

        override fun createFromParcel(parcel: Parcel): DialogNegativeEvent {
            // Reading the int keeps consumption matched to writeToParcel, even though its value is
            // ignored.
            parcel.readInt()
            return DialogNegativeEvent()
        }

        override fun newArray(size: Int): Array<DialogNegativeEvent?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The written value is fixed and never inspected when the event is read back.
        out.writeInt(1)
    }

}
