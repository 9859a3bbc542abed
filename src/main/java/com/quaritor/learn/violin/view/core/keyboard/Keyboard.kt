/*
 * Shows or hides the soft keyboard through the input method system service.
 */
package com.quaritor.learn.violin.view.core.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The keyboard is hidden for the window the view is attached to, identified by its window token.
 */
fun hideKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Shows the keyboard for this view, focusing it, or hides it.
 */
fun View.showKeyBoard(show: Boolean) {
    if (show) {
        // Focus is requested first, so the view is the one that receives the keyboard's input.
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    } else {
        hideKeyboard(this)
    }
}
