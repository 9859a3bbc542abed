package com.quaritor.learn.violin.model.content

/**
 * Thresholds narrow from total (0.5) to peg (0.3) to fine tuner (0.08).
 */
class TuneSettings {

    /**
     * RANGE is inclusive, so both 81 and 864 pass. CORRECT_TUNER_NOTE_COUNT (20) stays below
     * TUNER_NOTE_COUNT_CAPACITY (35).
     */
    companion object {
        /**
         * Number of notes the tuner needs for a correct result.
         */
        const val CORRECT_TUNER_NOTE_COUNT = 20
        /**
         * Total tolerance away from the perfect frequency.
         */
        const val TOTAL_THRESHOLD: Double = 0.5
        /**
         * Threshold for Peg Tuner
         */
        const val PEG_TUNER_THRESHOLD: Double = 0.3
        /**
         * Threshold for FineTuner
         */
        const val FINE_TUNER_THRESHOLD: Double = 0.08
        /**
         * TUNER must be between 81 and 864 Hz
         */
        val RANGE = IntRange(81, 864)
        /**
         * Capacity of the tuner's note count
         */
        const val TUNER_NOTE_COUNT_CAPACITY = 35
        /**
         * Strictness for TUNER (+/- 3 Hz strict)
         */
        const val STRICTNESS_HZ = 3
        /**
         * Threshold for the tuner feedback view
         */
        const val TUNER_FEEDBACK_VIEW_THRESHOLD = 150
        /**
         * ID of the menu tuner Series
         */
        const val MENU_TUNER_SERIES_ID: String = "397dcb26-278d-478b-808d-bc65f51846c7"
        /**
         * Name of the menu tuner Series
         */
        const val MENU_TUNER_TITLE: String = "Menu Tuner"
    }

}
