/*
 * Holds a presentation's identification and its optional levels, where hasLevels reports whether
 * levels is non-null.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.sob.levels.LevelsModel

data class PresentationModel(
    val identification: IdentificationModel,
    val levels: LevelsModel?,
) {
    fun hasLevels(): Boolean = levels != null
}
