/*
 * Buffer thresholds for video playback, shared as package-level integer constants.
 */
package com.quaritor.learn.violin.view.core

const val MIN_BUFFER_DURATION = 2_000
const val MAX_BUFFER_DURATION = 5_000
const val MIN_PLAYBACK_START_BUFFER = 1_500
const val MIN_PLAYBACK_RESUME_BUFFER = 2_000
