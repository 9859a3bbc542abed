/*
 * Payload-free singleton player event; receivers can match it by identity.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

object MediaItemPausedEvent: PlayerManagerEvent()
