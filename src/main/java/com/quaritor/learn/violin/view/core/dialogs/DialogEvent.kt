/*
 * The sealed root of the dialog events, where every subclass is both an Event and Parcelable.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.os.Parcelable
import com.quaritor.learn.violin.view.core.Event

sealed class DialogEvent : Event, Parcelable
