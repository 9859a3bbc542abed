/*
 * Ways an exercise can be shown; proto values map here by constant name.
 */
package com.quaritor.learn.violin.model.sob

enum class ExerciseDefaultVisual {
    PLAYBOARD,
    SHEET_MUSIC
}
