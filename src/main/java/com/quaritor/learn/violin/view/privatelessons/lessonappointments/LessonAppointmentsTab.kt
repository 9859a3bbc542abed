/*
 * Tab header view that inflates its title layout in init and shows a formatted title. setTabTitle
 * stores the title, so later setTabSelected calls can redraw it without being given it again.
 * Selection switches the text color between two theme attributes and picks which string resource
 * the stored title is formatted into.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import app.ui.binding.TabTitleBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.resIdFromAttrRes

class LessonAppointmentsTab @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0, @StyleRes defStyleRes: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding by lazy { TabTitleBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * Empty until setTabTitle runs, so an earlier setTabSelected formats an empty title.
     */
    private var titleLocalCopy = ""

    /**
     * Reading the lazy property forces the layout to inflate into this FrameLayout at
     * construction.
     */
    init {
        // Inflate the tab layout right away
        binding
    }

    fun setTabTitle(title: String, isSelectedTab: Boolean = false) {
        titleLocalCopy = title
        setTabSelected(isSelectedTab)
    }

    fun setTabSelected(isSelectedTab: Boolean) {
        binding.tabTitle.setTextColor(getColorIntFromColorRes(resIdFromAttrRes(if (isSelectedTab) R.attr.llamaColorBrandGreen else R.attr.llamaColorTextPrimary)))
        binding.tabTitle.setSpannableText(resources.getString(if (isSelectedTab) R.string.lesson_appointment_tab_selected else R.string.lesson_appointment_tab_unselected, titleLocalCopy))
    }
}
