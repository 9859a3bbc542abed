package com.quaritor.learn.violin.view.core.dialogs

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Sizes the dialog's window to the given percentages of the screen's width and height.
 */
fun setDimensionPercentages(dialog: DialogFragment, widthPercent: Int, heightPercent: Int) {
    val metrics = dialog.resources.displayMetrics
    dialog.dialog?.window?.setLayout(
        metrics.widthPixels * widthPercent / 100,
        metrics.heightPixels * heightPercent / 100
    )
}

/**
 * Sizes the dialog's window to the given percentage of the screen's width, keeping its height.
 */
fun DialogFragment.setWidthPercent(percent: Int) {
    val metrics = resources.displayMetrics
    dialog?.window?.setLayout(metrics.widthPixels * percent / 100, ViewGroup.LayoutParams.WRAP_CONTENT)
}
