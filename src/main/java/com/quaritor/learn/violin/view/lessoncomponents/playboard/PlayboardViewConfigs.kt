package com.quaritor.learn.violin.view.lessoncomponents.playboard

class PlayboardViewConfigs {

    companion object {
        /**
         * This is the horizontal scale: a two-beat note spans 180 dp.
         */
        const val DP_PER_BEAT = 90f
        const val BACKGROUND_LEFT_SIDE = "#F0F5FA"
        const val DEFAULT_BACKGROUND_COLOR_STRING = "FFFFFF"
        const val HEARD_FREQUENCY_COLOR = "0A6F6C"
        const val METRONOME_TAP = "#D9E6F4"
        const val METRONOME_BACKGROUND = "#D9E6F4"
        /**
         * Applied to Paint without conversion, so this is in pixels.
         */
        const val PAINT_STROKE_WIDTH = 10f
        const val HEARD_FREQUENCY_POINT_CIRCLE_RADIUS_DP = 8f
        const val BLOCK_GAP_SPACE_DP = 4f
        const val DEFAULT_TEXT_SIZE_SP = 15f

        // block range to block size mapping
        const val MAX_BLOCK_HEIGHT_DP = 40f
        const val MEDIUM_BLOCK_HEIGHT_DP = 33f
        const val MIN_BLOCK_HEIGHT_DP = 25f

        // block range to corner radius mapping
        const val MAX_CORNER_RADIUS_DP = 10f
        const val MEDIUM_CORNER_RADIUS_DP = 7f
        const val MIN_CORNER_RADIUS_DP = 5f

        /**
         * returns Float according to pitch range, larger range, smaller size
         */
        fun getBlockSizeFromRange(range: Int): Float {
            // 1–8 gives 40 dp, 9–12 gives 33 dp, and 13 and up gives 25 dp. A range of 0 or less
            // also falls to 25 dp.
            return when (range) {
                in 1 until 9 -> MAX_BLOCK_HEIGHT_DP
                in 9 until 13 -> MEDIUM_BLOCK_HEIGHT_DP
                else -> MIN_BLOCK_HEIGHT_DP
            }
        }

        /**
         * corner radius for a pitch range, using the same tiers as the block size
         */
        fun getRadiusFromRange(range: Int): Float {
            // The tiers match getBlockSizeFromRange, so a 40 dp block gets a 10 dp radius.
            return when (range) {
                in 1 until 9 -> MAX_CORNER_RADIUS_DP
                in 9 until 13 -> MEDIUM_CORNER_RADIUS_DP
                else -> MIN_CORNER_RADIUS_DP
            }
        }
    }
}
