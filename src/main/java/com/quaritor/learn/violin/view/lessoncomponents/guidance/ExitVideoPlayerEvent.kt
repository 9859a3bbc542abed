/*
 * Player event carrying a Long atPosition; equal positions give equal events.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

data class ExitVideoPlayerEvent(val atPosition: Long): PlayerManagerEvent()
