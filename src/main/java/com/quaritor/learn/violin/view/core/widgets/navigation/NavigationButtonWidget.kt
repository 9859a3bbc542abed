/*
 * Custom ConstraintLayout that inflates a navigation button layout into itself and, when XML
 * attributes are given, colours its background view from the first styled attribute, falling back
 * to the navigation_button_green colour. The shorter constructors all delegate to the
 * four-argument one, which reads, applies and recycles the attributes.
 */
package com.quaritor.learn.violin.view.core.widgets.navigation

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.nav.AttrIdTable
import app.ui.binding.NavigationButtonBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes

class NavigationButtonWidget : ConstraintLayout {

    /**
     * Inflating with this as the root attaches the layout's views to this widget, and bind(this)
     * then finds them there; this runs on first access, which the primary constructor always
     * triggers.
     */
    private val binding: NavigationButtonBinding by lazy {
        val inflater = LayoutInflater.from(context)
        NavigationButtonBinding.inflate(inflater, this)

        NavigationButtonBinding.bind(this)
    }

    val attrs: AttributeSet?

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        this.attrs = attrs
        // Without attributes the binding is still accessed so the layout gets inflated.
        getAttributesTypedArray(defStyleAttr, defStyleRes)?.apply {
            styleNavigationButtonBg(this)
            recycle()
        } ?: binding

    }

    constructor(context: Context) : this(context, null, 0, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)
    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)


    /**
     * Returns null when the widget was created without XML attributes, so styling is skipped.
     */
    private fun getAttributesTypedArray(defStyleAttr: Int, defStyleRes: Int): TypedArray? {
        return attrs?.let {
            context.obtainStyledAttributes(
                    it,
                    AttrIdTable.attrIdList135,
                    defStyleAttr,
                    defStyleRes)
        }
    }

    /**
     * Index 0 is the first attribute of AttrIdTable.attrIdList135; when it is unset, the fallback
     * colour resource is used.
     */
    private fun styleNavigationButtonBg(array: TypedArray) {
        binding.navigationButtonBackground.setBackgroundColor(
                array.getColor(
                        0,
                        getColorIntFromColorRes(R.color.navigation_button_green)))
    }
}
