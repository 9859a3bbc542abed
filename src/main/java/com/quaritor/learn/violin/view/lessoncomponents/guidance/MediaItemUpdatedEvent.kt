/*
 * Player event pairing a window index with an Int duration value.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

data class MediaItemUpdatedEvent(val currentWindowIndex: Int, val duration: Int): PlayerManagerEvent()
