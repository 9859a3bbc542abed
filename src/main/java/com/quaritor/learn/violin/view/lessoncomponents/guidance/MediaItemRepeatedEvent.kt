/*
 * Singleton player event without payload, so every sender shares one instance.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

object MediaItemRepeatedEvent: PlayerManagerEvent()
