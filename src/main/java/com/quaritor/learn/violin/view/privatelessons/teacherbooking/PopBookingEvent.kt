/*
 * Parcels a stateless cancel-event singleton. Writing stores one marker int, and reading returns
 * the same object, so identity checks on PopBookingEvent still hold after the round trip.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherbooking

import android.os.Parcel
import android.os.Parcelable

import com.quaritor.learn.violin.view.core.dialogs.DialogCancelledEvent

object PopBookingEvent : DialogCancelledEvent() {
    @JvmField
    val CREATOR: Parcelable.Creator<PopBookingEvent> = Creator()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The singleton carries no state; only a marker value is written.
        parcel.writeInt(1)
    }

    class Creator : Parcelable.Creator<PopBookingEvent> {
        override fun createFromParcel(parcel: Parcel): PopBookingEvent {
            // Reads the marker back so the parcel position stays in step with what writeToParcel
            // wrote.
            parcel.readInt()
            return PopBookingEvent
        }

        override fun newArray(size: Int): Array<PopBookingEvent?> {
            return arrayOfNulls(size)
        }
    }
}
