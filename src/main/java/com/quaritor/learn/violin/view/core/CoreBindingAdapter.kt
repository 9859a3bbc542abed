/*
 * Lets layouts set a view's selected state through the is_selected binding attribute.
 */
package com.quaritor.learn.violin.view.core

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("is_selected")
fun selectView(view: View, selected: Boolean) {
    view.isSelected = selected
}
