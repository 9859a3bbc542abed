/*
 * Lays out a titled section holding a list: a title, a colored lead marker, a title line and a
 * RecyclerView. Title and colors can be set from strings or color ints, with string forms
 * converted and forwarded to the int forms. The adapter must be set through setRecyclerAdapter
 * before updateData, which hands the new list to the adapter and sets the section's visibility
 * from whether that list is non-empty.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.WidgetRecyclerCategoryBinding
import com.quaritor.learn.violin.view.core.ColorFilterMode
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.setColorFilter
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import com.quaritor.learn.violin.view.core.listview.BaseAdapter.BaseHolder

class RecyclerViewCategory<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr, defStyleRes)
{
    /**
     * Inflation attaches the layout to this view, so the binding's views are children of the
     * section.
     */
    private val binding: WidgetRecyclerCategoryBinding = WidgetRecyclerCategoryBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Reading it before setRecyclerAdapter throws, so updateData must not run first.
     */
    lateinit var adapter: BaseAdapter<T, BaseHolder<T>>
    private val title get() = binding.sectionTitle
    private val titleLine get() = binding.titleLine
    private val titleColor get() = binding.titleImage
    private val recyclerView get() = binding.recyclerView

    fun setCategoryLeadColor(colorString: String) {
        setCategoryLeadColor(getColorIntFromString(colorString))
    }

    fun setTitle(titleString: String) {
        title.text = titleString
    }

    fun setTitle(@StringRes stringRes: Int) {
        title.setText(stringRes)
    }

    fun setCategoryLeadColor(@ColorInt colorInt: Int) {
        val drawable = titleColor.background
        // Tints the marker's background drawable in place; this mode keeps the drawable's shape
        // and replaces its color.
        drawable.setColorFilter(colorInt, ColorFilterMode.SRC_ATOP)
    }

    fun setTitleLineColor(colorString: String) {
        setTitleLineColor(getColorIntFromString(colorString))
    }

    fun setTitleLineColor(@ColorInt colorInt: Int) {
        val drawable = titleLine.background
        // Uses the overload without an explicit mode, unlike the lead color.
        drawable.setColorFilter(colorInt)
    }

    fun setRecyclerAdapter(adapter: BaseAdapter<T, BaseHolder<T>>) {
        // Stored both on the RecyclerView and here, so updateData can reach the adapter directly.
        recyclerView.adapter = adapter
        this.adapter = adapter
    }

    fun updateData(newData: List<T>) {
        this.setVisibility(newData.isNotEmpty())
        adapter.updateData(newData)
    }
}
