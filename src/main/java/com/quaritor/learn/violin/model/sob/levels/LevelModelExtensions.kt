/*
 * Builds a LevelModel from a protobuf Level message, converting identification, texts, images and
 * colors with the shared sob converters and each course with toCourse. One call therefore converts
 * the whole level and everything below it.
 */
package com.quaritor.learn.violin.model.sob.levels

import com.quaritor.learn.violin.model.proto.sob.levels.LevelOuterClass
import com.quaritor.learn.violin.model.sob.toColor
import com.quaritor.learn.violin.model.sob.toIdentification
import com.quaritor.learn.violin.model.sob.toImage
import com.quaritor.learn.violin.model.sob.toLocalizedString

/**
 * freeContent and reverseImages are copied unchanged. courses keeps the proto order, so a level
 * with two courses yields a two-element list in the same order.
 */
fun LevelOuterClass.Level.toLevel(): LevelModel {
        return LevelModel(
                identification = this.identification.toIdentification(),
                freeContent = this.freeContent,
                title = this.title.toLocalizedString(),
                subtitle = this.subtitle.toLocalizedString(),
                description = this.description.toLocalizedString(),
                leftImage = this.leftImage.toImage(),
                rightImage = this.rightImage.toImage(),
                reverseImages = this.reverseImages,
                noProgressImage = this.noProgressImage.toImage(),
                inProgressImage = this.inProgressImage.toImage(),
                completeProgressImage = this.completeProgressImage.toImage(),
                outlineColor = this.outlineColor.toColor(),
                backgroundColor = this.backgroundColor.toColor(),
                courses = this.coursesList.map { it.toCourse() },
        )
}
