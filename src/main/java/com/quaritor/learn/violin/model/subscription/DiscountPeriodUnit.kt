/*
 * Time units for a discount period; the yearly one is singular YEAR.
 */
package com.quaritor.learn.violin.model.subscription

enum class DiscountPeriodUnit {
    WEEKS, DAYS, MONTHS, YEAR
}
