/*
 * Converts a protobuf Levels message to a LevelsModel, mapping each level through toLevel in
 * order.
 */
package com.quaritor.learn.violin.model.sob.levels

import com.quaritor.learn.violin.model.proto.sob.levels.LevelsOuterClass

fun LevelsOuterClass.Levels.toLevels(): LevelsModel {
        return LevelsModel(
                levels = this.levelsList.map { it.toLevel() }
        )
}
