/*
 * Describes one course: its identification, whether its content is free, localized title and
 * artist text, the points needed to complete it, two images, four theme colours, and its lessons,
 * each tagged with a category.
 */
package com.quaritor.learn.violin.model.sob.levels

import com.quaritor.learn.violin.model.sob.ColorModel
import com.quaritor.learn.violin.model.sob.IdentificationModel
import com.quaritor.learn.violin.model.sob.ImageModel
import com.quaritor.learn.violin.model.sob.LocalizedStringModel

data class CourseModel(
    val identification: IdentificationModel,
    val freeContent: Boolean,
    val title: LocalizedStringModel,
    val artistName: LocalizedStringModel,
    val artistQuote: LocalizedStringModel,
    val pointsToComplete: Int,
    val artistImage: ImageModel,
    val illustration: ImageModel,
    val mainColor: ColorModel,
    val highlightColor: ColorModel,
    val darkColor: ColorModel,
    val recommendedLessonColor: ColorModel,
    val lessons: List<CategorizedLessonModel>,
)
