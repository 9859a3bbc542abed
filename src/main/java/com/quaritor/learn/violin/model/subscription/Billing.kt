/*
 * Converts lengths between subscription periods. Each extension on Period gives that period's
 * length in years, weeks or months, and getConversionForBaseType picks one of them by the target
 * period.
 */
package com.quaritor.learn.violin.model.subscription

class Billing {
    companion object {
        sealed class Period {
            object Weekly : Period()
            object Monthly : Period()
            object Yearly : Period()
            object None : Period()
        }

        /**
         * Length in years: a week is 1/52 and a month 1/12, and None falls through to 1.0.
         */
        fun Period.baseYearlyDiv(): Double = when {
            this is Period.Weekly -> 1.0 / 52.0
            this is Period.Monthly -> 1.0 / 12.0
            this is Period.Yearly -> 1.0

            else -> 1.0
        }

        fun Period.baseWeeklyDiv(): Double = when {
            this is Period.Weekly -> 1.0
            // A month counts as exactly 4 weeks here, just as a week counts as 0.25 months below.
            this is Period.Monthly -> 4.0
            this is Period.Yearly -> 52.0

            else -> 1.0
        }

        fun Period.baseMonthlyDiv(): Double = when {
            this is Period.Weekly -> 0.25
            this is Period.Monthly -> 1.0
            this is Period.Yearly -> 12.0

            else -> 1.0
        }

        /**
         * The receiver is the period being converted. Monthly with base Weekly gives 4.0, Weekly
         * with base Yearly gives 1/52, and a None base gives 1.0.
         */
        fun Period.getConversionForBaseType(baseType: Period): Double {
            return when {
                baseType is Period.Yearly -> baseYearlyDiv()
                baseType is Period.Monthly -> baseMonthlyDiv()
                baseType is Period.Weekly -> baseWeeklyDiv()

                else -> 1.0
            }
        }
    }

}
