/*
 * Player event holding a Long atPosition; equal positions make equal events.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

data class MovedToNextVideoEvent(val atPosition: Long): PlayerManagerEvent()
