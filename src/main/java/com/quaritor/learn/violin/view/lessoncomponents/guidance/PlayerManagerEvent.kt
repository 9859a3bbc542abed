/*
 * Sealed Event root; a when covering every subclass needs no else branch.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

import com.quaritor.learn.violin.view.core.Event

sealed class PlayerManagerEvent: Event
