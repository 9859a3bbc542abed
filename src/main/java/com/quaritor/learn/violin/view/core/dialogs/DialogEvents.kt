/*
 * Bundles the five events a dialog reports, one per button plus cancel and dismiss, and moves them
 * through a Parcel as one value. Each default is a new instance of the matching event class.
 * writeToParcel and createFromParcel must handle the fields in the same order, because the parcel
 * stores them by position only.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcel
import android.os.Parcelable

/**
 * Any DialogEvent subclass may fill any slot, so a caller can pass, say, a DialogNeutralEvent as
 * tertiaryButtonEvent.
 */
data class DialogEvents constructor(
    val primaryButtonEvent: DialogEvent = DialogPositiveEvent(),
    val secondaryButtonEvent: DialogEvent = DialogNegativeEvent(),
    val tertiaryButtonEvent: DialogEvent = DialogTertiaryEvent(),
    val cancelledEvent: DialogEvent = DialogCancelledEvent(),
    val dismissedEvent: DialogEvent = DialogDismissedEvent()
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<DialogEvents> {

        override fun createFromParcel(parcel: Parcel): DialogEvents {
            // The reads follow the write order, and the DialogEvents class loader lets
            // readParcelable resolve the event subclasses. The !! throws if a slot reads back as
            // null.
            return DialogEvents(
                parcel.readParcelable<DialogEvent>(DialogEvents::class.java.classLoader)!!,
                parcel.readParcelable<DialogEvent>(DialogEvents::class.java.classLoader)!!,
                parcel.readParcelable<DialogEvent>(DialogEvents::class.java.classLoader)!!,
                parcel.readParcelable<DialogEvent>(DialogEvents::class.java.classLoader)!!,
                parcel.readParcelable<DialogEvent>(DialogEvents::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<DialogEvents?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable stores each event's class before its data, so reading restores the exact
        // subclass and not just DialogEvent.
        out.writeParcelable(primaryButtonEvent, flags)
        out.writeParcelable(secondaryButtonEvent, flags)
        out.writeParcelable(tertiaryButtonEvent, flags)
        out.writeParcelable(cancelledEvent, flags)
        out.writeParcelable(dismissedEvent, flags)
    }

}
