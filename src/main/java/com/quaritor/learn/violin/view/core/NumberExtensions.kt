/*
 * Floors to a multiple of base: 7.3 with base 2.5 gives 5.0, and -1.0 gives -2.5.
 */
package com.quaritor.learn.violin.view.core

import kotlin.math.floor

fun Double.roundDownToMultipleOf(base: Double): Double {
    return base * floor(this / base)
}
