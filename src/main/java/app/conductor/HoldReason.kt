/*
 * Defines named reasons for holding playback, each wrapping a text id and shared as a single
 * instance in the companion object; PlaybackPresenter passes them to the conductor to add or
 * remove a hold.
 */
package app.conductor

/**
 * Not a data class, so equality is by reference: two instances with the same id are not equal.
 */
class HoldReason (val id : String) {
    companion object {
        val providingFeedback = HoldReason("Providing Feedback")
        val menuOpen = HoldReason("Menu Open")
        val exitDecision = HoldReason("Exit Decision")
        val backtrackDownloading = HoldReason("BackTrack is downloading")
        val backtrackDecoding = HoldReason("backtrack is decoding")
        private val metronomeDecoding = HoldReason("metronome is decoding")
        val fullExerciseLoading = HoldReason("Full exercise loading")
        val watchingTutorial = HoldReason("Watching tutorial")
        val sheetMusicDownloading = HoldReason("Sheet Music is Downloading")
        private val verovioWorking = HoldReason("Verovio is working")
        val sheetMusicLoading = HoldReason("Sheet Music is Loading")
        val playboardLoading = HoldReason("Playboard is Loading")
        val sheetmusicScaling = HoldReason("Sheetmusic is scaling")
        val sheetMusicMeasuresSetting = HoldReason("Sheet music measures being set")

        /**
         * none() returns fullExerciseLoading, not a separate empty reason.
         */
        fun none() = fullExerciseLoading
        fun feedback() = providingFeedback
        fun backTrack() = backtrackDecoding
    }
}
