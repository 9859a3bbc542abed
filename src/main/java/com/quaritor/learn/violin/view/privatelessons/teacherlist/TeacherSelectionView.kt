/*
 * Base type for teacher-list rows, optionally tagged with a RowType.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import util.RowType

open class TeacherSelectionView(val recyclerViewPart: RowType? = null)
