/*
 * Single-attribute state arrays that ProgressStateConstraintLayout merges into its drawable state.
 */
package com.quaritor.learn.violin.view.core

import com.quaritor.learn.violin.R

val STATE_PROGRESSED = intArrayOf(R.attr.state_progressed)
val STATE_COMPLETED = intArrayOf(R.attr.state_completed)
val STATE_MASTERED = intArrayOf(R.attr.state_mastered)
