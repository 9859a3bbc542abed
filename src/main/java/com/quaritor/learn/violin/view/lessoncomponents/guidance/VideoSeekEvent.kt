/*
 * Player event giving a Long target position and the SeekDirection of the seek.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

import com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar.SeekDirection

data class VideoSeekEvent(val toPosition: Long, val direction: SeekDirection): PlayerManagerEvent()
