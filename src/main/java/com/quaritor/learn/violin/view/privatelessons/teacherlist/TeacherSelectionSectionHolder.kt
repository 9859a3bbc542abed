/*
 * Binds a section row of the teacher list. bindData casts the incoming TeacherSelectionView to
 * TeacherSelectionSection and keeps it, then setupUI copies its header and subheader into the two
 * text views.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import com.quaritor.learn.violin.view.core.listview.BaseAdapter
import app.ui.binding.TeacherListSectionBinding

class TeacherSelectionSectionHolder(private val binding: TeacherListSectionBinding) :
    BaseAdapter.BaseHolder<TeacherSelectionView>(binding.root) {

    private lateinit var data: TeacherSelectionSection

    private fun setupUI() {
        binding.sectionHeader.text = data.header
        binding.sectionSubheader.text = data.subheader
    }

    override fun bindData(data: TeacherSelectionView) {
        // The cast throws ClassCastException if any other TeacherSelectionView subtype is handed
        // to this holder, so only section items may be routed here.
        this.data = data as TeacherSelectionSection
        setupUI()
    }

    override fun clearReferences() {
        super.clearReferences()
    }
}
