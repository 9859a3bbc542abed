/*
 * Turns exercise state changes into analytics events, each named by an action plus the metadata's
 * suffix. startExercise sets the metadata, starts the clock and sends start. Each Finished state
 * sends repeat and folds its scores into running bests. Idle sends complete if any run was
 * recorded, else quit. A Playing state started by the student sends resetToBeginning. Every event
 * carries the metadata's source attributes and goes through the shared navigator.
 */
package analytics

import android.content.Context
import app.nav.NavigationHolder
import util.hasWiredOrBluetoothOutput
import app.music.ExerciseState as ExerciseResult
import app.music.ExerciseScore as RunScore

class ExerciseAnalytics(private val context: Context) {
    @Volatile
    private var startTime: Long? = null
    private var metadata: ExerciseLoggingMetadata? = null
    @Volatile
    private var bestPitchScore = 0
    @Volatile
    private var bestRhythmScore = 0
    @Volatile
    private var bestOverallScore = 0
    @Volatile
    private var runs = 0

    private fun loggingAttributes(): Map<String, Any> {
        val metadata = metadata ?: return emptyMap()
        return hashMapOf(
            "sourceType" to metadata.sourceType,
            "sourceName" to metadata.sourceName,
            "componentName" to metadata.componentName
        )
    }

    // Seconds since the exercise started, or null if it never started
    private fun elapsedSeconds(): Int? {
        val start = startTime ?: return null
        // Converts milliseconds to whole seconds, truncated: 2999 ms gives 2.
        return ((System.currentTimeMillis() - start) * 0.001).toInt()
    }

    private fun trackComplete() {
        // Without a prior startExercise there is no start time, so neither complete nor quit is
        // sent.
        val timeSpent = elapsedSeconds() ?: return
        val props = hashMapOf(
            "bestPitchScore" to bestPitchScore,
            "bestRhythmScore" to bestRhythmScore,
            "runs" to runs,
            "timeSpent" to timeSpent,
            "bestOverallScore" to bestOverallScore
        )
        logExerciseEvent("complete" + logSuffix(), props)
    }

    private fun logExerciseEvent(eventName: String, props: Map<String, Any>) {
        val attributes = loggingAttributes()
        val params = mutableMapOf<String, Any>()
        params.putAll(props)
        // Attributes are added after props, so on a shared key the source attributes win.
        params.putAll(attributes)
        NavigationHolder.sharedNavigator?.logEvent(eventName, params)
    }

    private fun trackExit() {
        if (hasRuns()) {
            trackComplete()
        } else {
            trackQuit()
        }
    }

    private fun trackQuit() {
        val timeSpent = elapsedSeconds() ?: return
        val props = hashMapOf("timeSpent" to timeSpent)
        logExerciseEvent("quit" + logSuffix(), props)
    }

    private fun trackRepeat(score: RunScore) {
        // Headphone output is checked anew for each run.
        val headphonesInUse = context.hasWiredOrBluetoothOutput()
        val props = hashMapOf(
            "pitchScore" to score.pitchPercentage,
            "rhythmScore" to score.rhythmPercentage,
            "run" to score.run,
            "overallScore" to score.overallPercentage,
            "headphonesInUse" to headphonesInUse,
            "bpm" to score.bpm
        )
        logExerciseEvent("repeat" + logSuffix(), props)
    }

    private fun onRunFinished(score: RunScore) {
        trackRepeat(score)
        // runs takes the run number from the score rather than counting calls, so run 3 sets runs
        // to 3.
        updateRuns(score.run)
        // Bests keep the maximum: pitch 70 and then 60 leaves bestPitchScore at 70.
        updateBestOverallScore(score.overallPercentage)
        updateBestRhythmScore(score.rhythmPercentage)
        updateBestPitchScore(score.pitchPercentage)
    }

    fun logExerciseResult(exerciseResult: ExerciseResult) {
        // Any other state is ignored.
        when (exerciseResult) {
            is ExerciseResult.Finished -> onRunFinished(exerciseResult.finalScore)
            is ExerciseResult.Idle -> trackExit()
            is ExerciseResult.Playing -> trackReset(exerciseResult.fromStudent)
            else -> Unit
        }
    }

    fun startExercise(attributes: ExerciseLoggingMetadata) {
        // Metadata is set first so the start event already carries the suffix and attributes. runs
        // and the best scores are not reset here.
        metadata = attributes
        startTimer()
        trackStart()
    }

    private fun logSuffix(): String {
        // With no metadata, event names get no suffix.
        return metadata?.logSuffix ?: ""
    }

    private fun hasRuns(): Boolean {
        return runs > 0
    }

    private fun logPlainEvent(eventName: String) {
        logExerciseEvent(eventName, emptyMap())
    }

    private fun trackReset(toBeginning: Boolean) {
        if (toBeginning) {
            logPlainEvent("resetToBeginning" + logSuffix())
        }
    }

    private fun updateRuns(run: Int) {
        runs = run
    }

    private fun trackStart() {
        logPlainEvent("start" + logSuffix())
    }

    private fun startTimer() {
        startTime = System.currentTimeMillis()
    }

    private fun updateBestOverallScore(score: Int) {
        bestOverallScore = Math.max(score, bestOverallScore)
    }

    private fun updateBestPitchScore(score: Int) {
        bestPitchScore = Math.max(score, bestPitchScore)
    }

    private fun updateBestRhythmScore(score: Int) {
        bestRhythmScore = Math.max(score, bestRhythmScore)
    }

    fun logHelpRequested() {
        logPlainEvent("helpRequested" + logSuffix())
    }
}
