/*
 * Maps a numeric song difficulty from 0 to 1000 onto a labelled tier with theme color attributes.
 * The companion holds twelve fixed tiers with inclusive, adjacent ranges, and
 * getDifficultyModelFor returns the first tier whose range contains the value. EMPTY is a separate
 * placeholder that sits outside that table.
 */
package com.quaritor.learn.violin.model.songs

import androidx.annotation.AttrRes
import com.quaritor.learn.violin.R
import kotlin.ranges.IntRange as IntegerRange
import java.util.NoSuchElementException

/**
 * Both colors are theme attribute ids rather than resolved colors, so they must be resolved
 * against a theme before being drawn.
 */
data class SongDifficultyModel(
    val difficultyRange: IntegerRange,
    val difficultyText: String,
    @AttrRes val difficultyColor: Int,
    @AttrRes val difficultyTextColor: Int
) {

    companion object {

        /**
         * Ranges are inclusive and adjacent with no gaps or overlaps, covering 0 through 1000,
         * each spanning 83 to 85 values. Moving one boundary requires moving its neighbor too. The
         * first two tiers share one color pair.
         */
        private val listDifficultyModel = listOf(
            SongDifficultyModel(
                IntegerRange(0, 83), "Just starting",
                R.attr.llamaColorDifficultyJustStarting,
                R.attr.llamaColorDifficultyJustStartingText
            ),
            SongDifficultyModel(
                IntegerRange(84, 166), "Fundamental",
                R.attr.llamaColorDifficultyJustStarting,
                R.attr.llamaColorDifficultyJustStartingText
            ),
            SongDifficultyModel(
                IntegerRange(167, 249), "Beginner 1",
                R.attr.llamaColorDifficultyBeginner,
                R.attr.llamaColorDifficultyBeginnerText
            ),
            SongDifficultyModel(
                IntegerRange(250, 332), "Beginner 2",
                R.attr.llamaColorDifficultyBeginner,
                R.attr.llamaColorDifficultyBeginnerText
            ),
            SongDifficultyModel(
                IntegerRange(333, 415), "Beginner 3",
                R.attr.llamaColorDifficultyBeginner,
                R.attr.llamaColorDifficultyBeginnerText
            ),
            SongDifficultyModel(
                IntegerRange(416, 499), "Intermediate 1",
                R.attr.llamaColorDifficultyIntermediate,
                R.attr.llamaColorDifficultyIntermediateText
            ),
            SongDifficultyModel(
                IntegerRange(500, 583), "Intermediate 2",
                R.attr.llamaColorDifficultyIntermediate,
                R.attr.llamaColorDifficultyIntermediateText
            ),
            SongDifficultyModel(
                IntegerRange(584, 666), "Intermediate 3",
                R.attr.llamaColorDifficultyIntermediate,
                R.attr.llamaColorDifficultyIntermediateText
            ),
            SongDifficultyModel(
                IntegerRange(667, 749), "Advanced 1",
                R.attr.llamaColorDifficultyAdvanced,
                R.attr.llamaColorDifficultyAdvancedText
            ),
            SongDifficultyModel(
                IntegerRange(750, 832), "Advanced 2",
                R.attr.llamaColorDifficultyAdvanced,
                R.attr.llamaColorDifficultyAdvancedText
            ),
            SongDifficultyModel(
                IntegerRange(833, 915), "Advanced 3",
                R.attr.llamaColorDifficultyAdvanced,
                R.attr.llamaColorDifficultyAdvancedText
            ),
            SongDifficultyModel(
                IntegerRange(916, 1000), "Pro",
                R.attr.llamaColorDifficultyPro,
                R.attr.llamaColorDifficultyProText
            )
        )

        /**
         * Its -1..-1 range and -1 attributes mark an absent difficulty; it is not in the lookup
         * list, so getDifficultyModelFor never returns it.
         */
        val EMPTY = SongDifficultyModel(
            IntegerRange(-1, -1),
            "",
            -1,
            -1
        )

        /**
         * Linear search over the twelve tiers: e.g. 500 falls in 500..583 and yields "Intermediate
         * 2", and 416 yields "Intermediate 1". Values below 0 or above 1000, including -1, throw
         * NoSuchElementException, so callers must range-check first or catch it.
         */
        fun getDifficultyModelFor(difficulty: Int): SongDifficultyModel {
            return listDifficultyModel.find { it.difficultyRange.contains(difficulty) }
                ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
        }
    }
}
