/*
 * Payload-free singleton player event; every sender shares one instance.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

object AutoMovedToNextVideoEvent : PlayerManagerEvent()
