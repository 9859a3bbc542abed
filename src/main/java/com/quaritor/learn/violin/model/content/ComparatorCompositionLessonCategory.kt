/*
 * Orders lesson categories by their type, which follows the declaration order of the
 * LessonStatusType enum.
 */
package com.quaritor.learn.violin.model.content

import javax.inject.Inject

class ComparatorCompositionLessonCategory @Inject constructor() : Comparator<CourseLessonCategory> {
    override fun compare(category1: CourseLessonCategory?, category2: CourseLessonCategory?): Int {
        return if (category1 != null && category2 != null) {
            category1.type.compareTo(category2.type)
        } else {
            // If either side is null, the pair counts as equal.
            0
        }
    }
}
