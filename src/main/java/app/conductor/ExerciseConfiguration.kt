/*
 * Holds one exercise launch. toLabeled builds logging metadata from a given suffix plus three of
 * its strings, leaving out exerciseId and isPerformMode.
 */
package app.conductor

import analytics.ExerciseLoggingMetadata

data class ExerciseConfiguration(
    val exerciseId: String,
    val isPerformMode: Boolean,
    val launchedFrom: String,
    val sourceName: String,
    val componentName: String
) {
    companion object ExerciseConfigurationFactory {
        fun ExerciseConfiguration.toLabeled(withSuffix: String): ExerciseLoggingMetadata =
            ExerciseLoggingMetadata(withSuffix, launchedFrom, sourceName, componentName)
    }
}
