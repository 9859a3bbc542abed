/*
 * Holds the optional texts a dialog shows, meaning a title, a message and up to three button
 * labels. It passes them through a Parcel as five strings in a fixed order.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to null, so DialogPresentationProperties(title = "Hi") leaves the message
 * and all button texts null.
 */
data class DialogPresentationProperties(
    val title: String? = null,
    val message: String? = null,
    val primaryButtonText: String? = null,
    val secondaryButtonText: String? = null,
    val tertiaryButtonText: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<DialogPresentationProperties> {

        override fun createFromParcel(parcel: Parcel): DialogPresentationProperties {
            // The argument order must match the write order, because the parcel keeps no field
            // names. Swapping two reads would, for example, put the message into the title.
            return DialogPresentationProperties(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DialogPresentationProperties?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order is the contract with createFromParcel and must change together with it.
        out.writeString(title)
        out.writeString(message)
        out.writeString(primaryButtonText)
        out.writeString(secondaryButtonText)
        out.writeString(tertiaryButtonText)
    }

}
