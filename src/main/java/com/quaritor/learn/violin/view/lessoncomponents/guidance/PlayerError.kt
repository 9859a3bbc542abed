/*
 * Player event wrapping an error as plain String text, not a Throwable.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

data class PlayerError(val error: String): PlayerManagerEvent()
