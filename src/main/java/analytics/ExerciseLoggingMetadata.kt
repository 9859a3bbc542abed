/*
 * Per-exercise labels: logSuffix ends each event name, the rest become attributes.
 */
package analytics

data class ExerciseLoggingMetadata(
    val logSuffix: String,
    val sourceType: String,
    val sourceName: String,
    val componentName: String
)
