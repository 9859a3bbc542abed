/*
 * Three hooks: inflate a layout, bind its data, and unbind it.
 */
package com.quaritor.learn.violin.view.core.widgets

interface Bindable {
    fun inflate()
    fun bind()
    fun unbind()
}
