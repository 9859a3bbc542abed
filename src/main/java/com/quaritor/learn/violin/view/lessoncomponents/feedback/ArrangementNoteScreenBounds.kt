/*
 * Holds a note's vertical screen extent as top and bottom coordinates.
 */
package com.quaritor.learn.violin.view.lessoncomponents.feedback

data class ArrangementNoteScreenBounds(val top: Float, val bottom: Float)
