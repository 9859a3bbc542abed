/*
 * A section header row with a title and subtitle, marked with the SECTION row type.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import util.RowType

class TeacherSelectionSection(
    val header: String,
    val subheader: String
) : TeacherSelectionView(recyclerViewPart = RowType.SECTION)
