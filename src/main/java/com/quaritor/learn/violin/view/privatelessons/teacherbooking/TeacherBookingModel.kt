/*
 * Flattens a teacher record into the fields the booking screen shows. The extension conversion
 * copies the profile data unchanged and reduces the list of student reviews to one display string,
 * built from the first review only.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherbooking

import com.quaritor.learn.violin.model.privatelessons.StudentReviewModel
import com.quaritor.learn.violin.model.privatelessons.TeacherModel

data class TeacherBookingModel(
  val id: String,
  val fullName: String = "",
  val firstName: String = "",
  val thumbnailUrl: String? = null,
  val profileImageUrl: String? = null,
  val specialtiesList: List<String> = emptyList(),
  val studentReview: String,
  val description: String = ""
) {
  companion object {
    fun TeacherModel.toTeacherBookingModel() : TeacherBookingModel {

      // Only the first review is shown, and with no reviews the text is empty.
      val reviewForDisplay = when (val review = this.studentReviews.firstOrNull()) {
        null -> ""
        else -> getStudentReviewForDisplay(review)
      }

      return TeacherBookingModel(id, fullName, firstName, thumbnailUrl, profileImageUrl,
                                 specialtiesList, reviewForDisplay, description)
    }

    // Quotes the review and appends the student's name as a right-aligned line.
    private fun getStudentReviewForDisplay(reviewModel: StudentReviewModel) : String {
      return StringBuilder()
          .append(""""${reviewModel.studentReview}"""")
          .apply {
            // For example, text Nice and name S give "Nice", a newline and
            // <right_align>S</right_align>; an empty name leaves only the quoted text.
            if (reviewModel.studentName.isNotEmpty()) {
              append("\n<right_align>"+ reviewModel.studentName + "</right_align>")
            }
          }
          .toString()
    }
  }
}
