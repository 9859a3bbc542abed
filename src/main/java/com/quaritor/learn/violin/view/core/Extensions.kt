/*
 * Extension helpers for Android views, keyboard, colors and drawables. Visibility helpers all end
 * up setting View.visibility. The keyboard helpers get InputMethodManager from the view's context.
 * Hex color strings become color ints through getColorIntFromString, which the drawable filter and
 * outline helpers use. applyCTA either fills in a Button from a CTA or hides it.
 */
package com.quaritor.learn.violin.view.core

import android.content.Context
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/**
 * Visible always wins; when hidden, the mode chooses between GONE and INVISIBLE.
 */
fun View.setVisibility(isVisible: Boolean, invisibilityMode: InvisibilityMode = InvisibilityMode.GONE) {
    visibility = isVisible.let { visible ->
        if (!visible) {
            if (invisibilityMode == InvisibilityMode.GONE) {
                View.GONE
            } else {
                View.INVISIBLE
            }
        } else {
            View.VISIBLE
        }
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Gives the same result as visibility = GONE, but goes through setVisibility.
 */
fun View.gone() {
    setVisibility(false, InvisibilityMode.GONE)
}

fun View.disable() {
    isEnabled = false
}

fun View.enable() {
    isEnabled = true
}

fun TextView.underline() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * Empties the field's existing Editable in place.
 */
fun EditText.clearConstraint() {
    text.clear()
}

fun EditText.closeKeyBoard() {
    (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * Focus is requested first so that showSoftInput targets this field; SHOW_IMPLICIT lets the system
 * decline to show the keyboard.
 */
fun EditText.requestKeyboardFocus() {
    this.requestFocus()
    (this.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(
            this,
            InputMethodManager.SHOW_IMPLICIT
        )
}

/**
 * With attachToRoot false, this group only supplies layout params, and the inflated view is
 * returned unattached.
 */
fun ViewGroup.inflate(
    @LayoutRes layoutRes: Int,
    attachToRoot: Boolean = false
): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun pxFromDp(context: Context, valueInDp: Float): Float = context.pxFromDp(valueInDp)

/**
 * Strips every '#' and then prepends one, so "36395A" and "#36395A" parse alike; parseColor throws
 * IllegalArgumentException on invalid text.
 */
fun getColorIntFromString(colorString: String): Int {
    return Color.parseColor("#" + colorString.replace("#", ""))
}

/**
 * Prepends '#' unconditionally, so the input must not already contain one.
 */
fun convertNakedColorString(nakedColorString: String): String {
    return "#$nakedColorString"
}

fun Drawable.setColorFilter(
    @ColorInt color: Int,
    mode: ColorFilterMode = ColorFilterMode.SRC_ATOP
) {
    // API 29 and up uses BlendModeColorFilter; older versions use the deprecated PorterDuff
    // overload with the mode's matching value.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        colorFilter = BlendModeColorFilter(color, mode.blendMode)
    } else {
        @Suppress("DEPRECATION")
        setColorFilter(color, mode.porterDuffMode)
    }
}

fun Drawable.setColorFilter(
    colorString: String,
    mode: ColorFilterMode = ColorFilterMode.SRC_ATOP
) {
    setColorFilter(getColorIntFromString(colorString), mode)
}

/**
 * Only '1' maps to true; every other character, '0' included, gives false.
 */
fun Char.toBoolean(): Boolean {
    return this.toString() contentEquals "1"
}

fun EditText.onSubmit(func: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> func()
        }
        // Returns true for every action, so all editor actions are consumed, even though func runs
        // only for IME_ACTION_DONE.
        true
    }
}

fun Button.applyCTA(cta: CTA) {
    // A textResource of -1 hides the button. Otherwise the text is formatted with formatArgs, and
    // non-primary CTAs get isSelected true.
    cta.textResource.takeIf { it != -1 }?.let {
        this.text = this.context.getString(it, *cta.formatArgs.toTypedArray())
        this.isSelected = cta.isPrimary.not()
        visible()
    } ?: gone()
}

fun View.getColorIntFromColorRes(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this.context, colorRes)
}

/**
 * Only shape, color and gradient drawables are recolored; any other type is left unchanged.
 */
fun Drawable.overrideColor(@ColorInt color: Int) {
    when (val area = this) {
        is ShapeDrawable -> area.paint.color = color
        is ColorDrawable -> area.color = color
        is GradientDrawable -> area.setColor(color)
    }
}

fun GradientDrawable.toggleOutline(
    outlined: Boolean = false,
    strokeWidth: Int = 10,
    strokeColorString: String = "36395A"
) {
    if (outlined) {
        setStroke(strokeWidth, getColorIntFromString(strokeColorString))
    } else {
        // A width of 0 removes the visible stroke but keeps the same color.
        setStroke(0, getColorIntFromString(strokeColorString))
    }
}
