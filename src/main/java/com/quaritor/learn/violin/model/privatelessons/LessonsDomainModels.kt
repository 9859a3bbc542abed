/*
 * Declares shared lesson-length constants: a Double default and an Int minimum.
 */
package com.quaritor.learn.violin.model.privatelessons

const val DEFAULT_LESSON_MINUTES = 60.0
const val MINIMUM_LESSON_LENGTH = 30
