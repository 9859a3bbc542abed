/*
 * Turns a TeacherModel into a list row that holds display strings and an enabled flag, marked with
 * the ITEM row type.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import com.quaritor.learn.violin.model.privatelessons.TeacherModel
import util.RowType

data class TeacherSelectionItem(
    val id: String,
    val fullName: String = "",
    val description: String = "",
    val bestFor: String = "",
    val genres: String = "",
    val thumbnailUrl: String? = null,
    var isEnabled: Boolean
) : TeacherSelectionView(recyclerViewPart = RowType.ITEM) {
    companion object {
        /**
         * bestFor joins the student types and then the skill levels with ", ". For example,
         * ["Adults"] + ["Beginner"] gives "Adults, Beginner". A teacher closed to new students
         * becomes a disabled row.
         */
        fun TeacherModel.toTeacherSelectionModel() = TeacherSelectionItem(
            id,
            fullName,
            description,
            (studentTypes + skillLevels).joinToString(),
            specialtiesList.joinToString(),
            thumbnailUrl,
            !closedToNewStudents,
        )
    }
}
