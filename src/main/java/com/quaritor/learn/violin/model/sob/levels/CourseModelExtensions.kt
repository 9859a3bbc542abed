/*
 * Converts a protobuf Course message into a CourseModel. Each nested field goes through the shared
 * sob converters, and each categorized lesson goes through toCategorizedLesson, which maps its
 * category enum by name.
 */
package com.quaritor.learn.violin.model.sob.levels

import com.quaritor.learn.violin.model.proto.sob.levels.CourseOuterClass
import com.quaritor.learn.violin.model.sob.toColor
import com.quaritor.learn.violin.model.sob.toIdentification
import com.quaritor.learn.violin.model.sob.toImage
import com.quaritor.learn.violin.model.sob.toLesson
import com.quaritor.learn.violin.model.sob.toLocalizedString

/**
 * Scalar fields such as freeContent and pointsToComplete are copied unchanged. lessons keeps the
 * proto list order, and an empty lessonsList gives an empty list.
 */
fun CourseOuterClass.Course.toCourse(): CourseModel {
        return CourseModel(
                identification = this.identification.toIdentification(),
                freeContent = this.freeContent,
                title = this.title.toLocalizedString(),
                artistName = this.artistName.toLocalizedString(),
                artistQuote = this.artistQuote.toLocalizedString(),
                pointsToComplete = this.pointsToComplete,
                artistImage = this.artistImage.toImage(),
                illustration = this.illustration.toImage(),
                mainColor = this.mainColor.toColor(),
                highlightColor = this.highlightColor.toColor(),
                darkColor = this.darkColor.toColor(),
                recommendedLessonColor = this.recommendedLessonColor.toColor(),
                lessons = this.lessonsList.map { it.toCategorizedLesson() },
        )
}

fun CourseOuterClass.Course.CategorizedLesson.toCategorizedLesson(): CategorizedLessonModel {
        return CategorizedLessonModel(
                category = this.category.toCategorizedLessonCategory(),
                lesson = this.lesson.toLesson()
        )
}

// Maps the proto enum to the model enum by constant name.
fun CourseOuterClass.Course.CategorizedLesson.LessonCategory.toCategorizedLessonCategory(): CategorizedLessonCategory {
        // valueOf throws IllegalArgumentException when the model enum has no constant with this
        // name, so both enums must keep matching constant names.
        return CategorizedLessonCategory.valueOf(this.name)
}
