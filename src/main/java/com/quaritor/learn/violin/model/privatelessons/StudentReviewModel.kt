/*
 * Converts proto student reviews into a plain name-and-review model.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.TeacherOuterClass.StudentReview

data class StudentReviewModel(
    val studentName: String,
    val studentReview: String,
) {
  companion object {
    /**
     * Companion extension: callers outside the class need an import from
     * StudentReviewModel.Companion.
     */
    fun StudentReview.toStudentReviewModel() =
        StudentReviewModel(
            studentName = this.student ?: "",
            studentReview = this.review ?: "",
        )
  }
}
