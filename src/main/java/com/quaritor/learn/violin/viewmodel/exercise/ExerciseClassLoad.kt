package com.quaritor.learn.violin.viewmodel.exercise

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.quaritor.learn.violin.view.core.dialogs.DialogPositiveEvent

/**
 * The web view's termination dialog answer that closes the web view, popping back to
 * parentFragmentId (0: just the web view). Named as WebViewViewModel names it.
 */
class ExerciseClassLoad(val parentFragmentId: Int) : DialogPositiveEvent() {

    companion object CREATOR : Parcelable.Creator<ExerciseClassLoad> {
        override fun createFromParcel(parcel: Parcel): ExerciseClassLoad = ExerciseClassLoad(parcel.readInt())

        override fun newArray(size: Int): Array<ExerciseClassLoad?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(parentFragmentId)
    }
}

/**
 * The web view's termination dialog answer that follows uri, a deep link, instead of closing.
 */
class ExerciseRedirect(val uri: Uri) : DialogPositiveEvent() {

    companion object CREATOR : Parcelable.Creator<ExerciseRedirect> {
        override fun createFromParcel(parcel: Parcel): ExerciseRedirect = ExerciseRedirect(Uri.parse(parcel.readString()))

        override fun newArray(size: Int): Array<ExerciseRedirect?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uri.toString())
    }
}
