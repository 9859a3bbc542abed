/*
 * Holds one level in model form: its texts, images, colors, flags and the courses it contains, as
 * filled in by toLevel from the proto Level.
 */
package com.quaritor.learn.violin.model.sob.levels

import com.quaritor.learn.violin.model.sob.ColorModel
import com.quaritor.learn.violin.model.sob.IdentificationModel
import com.quaritor.learn.violin.model.sob.ImageModel
import com.quaritor.learn.violin.model.sob.LocalizedStringModel

/**
 * As a data class it gets value equality, hashCode and copy over all fourteen properties,
 * including the nested courses list.
 */
data class LevelModel(
        val identification: IdentificationModel,
        val freeContent: Boolean,
        val title: LocalizedStringModel,
        val subtitle: LocalizedStringModel,
        val description: LocalizedStringModel,
        val leftImage: ImageModel,
        val rightImage: ImageModel,
        val reverseImages: Boolean,
        val noProgressImage: ImageModel,
        val inProgressImage: ImageModel,
        val completeProgressImage: ImageModel,
        val outlineColor: ColorModel,
        val backgroundColor: ColorModel,
        val courses: List<CourseModel>,
)
