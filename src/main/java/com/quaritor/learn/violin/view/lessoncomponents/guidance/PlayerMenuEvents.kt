/*
 * Sealed Event root for menu taps, apart from the PlayerManagerEvent hierarchy.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

import com.quaritor.learn.violin.view.core.Event

sealed class PlayerMenuEvents: Event
