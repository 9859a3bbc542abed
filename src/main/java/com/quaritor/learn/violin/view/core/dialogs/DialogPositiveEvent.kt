/*
 * The positive-button dialog event, which may carry one optional string that survives parceling.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcel
import android.os.Parcelable

open class DialogPositiveEvent(val data: String? = null) : DialogEvent() {

    companion object CREATOR : Parcelable.Creator<DialogPositiveEvent> {

        override fun createFromParcel(parcel: Parcel): DialogPositiveEvent {
            // This reads back the one string from writeToParcel, so null data stays null and "abc"
            // comes back as "abc".
            return DialogPositiveEvent(parcel.readString())
        }

        override fun newArray(size: Int): Array<DialogPositiveEvent?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The data is the only field, so it is all this event writes.
        out.writeString(data)
    }

}
