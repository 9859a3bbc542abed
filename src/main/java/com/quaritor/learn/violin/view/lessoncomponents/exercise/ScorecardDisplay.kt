/*
 * Turns an ExerciseScore into display values: the overall percentage passes through unchanged,
 * while pitch and rhythm scores become numerator and denominator string pairs out of 6.
 */
package com.quaritor.learn.violin.view.lessoncomponents.exercise

import app.music.ExerciseScore

data class ScorecardDisplay(
    val overallScorePercentage: Int,
    val rhythmScoreFraction: Pair<String, String>,
    val pitchScoreFraction: Pair<String, String>,
)

val convertScoreToDisplayScore: (ExerciseScore) -> ScorecardDisplay = { finalExerciseScore ->
    val pitchScoreFraction = convertPercentageToFractionWithDenominator(finalExerciseScore.pitchScore, 6)
    val rhythmScoreFraction = convertPercentageToFractionWithDenominator(finalExerciseScore.rhythmScore, 6)
    ScorecardDisplay(
        finalExerciseScore.overallPercentage,
        rhythmScoreFraction,
        pitchScoreFraction,
    )
}

/**
 * Multiplies, then truncates toward zero, so 0.9 with denominator 6 gives 5.4 and yields "5" to
 * "6".
 */
val convertPercentageToFractionWithDenominator: (Double, Int) -> Pair<String, String> =
    { percentage, denominator ->
        val numerator = (percentage * denominator).toInt().toString()
        val denominatorString = denominator.toString()
        numerator to denominatorString
    }
