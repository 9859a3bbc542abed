/*
 * A ConstraintLayout base that calls inflate and then bind from its constructor, so every Bindable
 * subclass is inflated and bound when it is created.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BindableConstraintLayout : ConstraintLayout, Bindable {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // This runs inside the base constructor, before any subclass property initializers have
        // run.
        inflate()
        bind()
    }
}
