/*
 * Holds previous and next progress values with their shared maximum, all zero by default.
 */
package com.quaritor.learn.violin.view.content

data class ProgressTriple(
    var previousProgress: Int = 0,
    var nextProgress: Int = 0,
    var progressMax: Int = 0
)
