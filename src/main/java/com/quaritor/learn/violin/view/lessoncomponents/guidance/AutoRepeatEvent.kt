/*
 * Menu event carrying the requested auto-repeat state; equality compares enabled.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

data class AutoRepeatEvent(val enabled: Boolean): PlayerMenuEvents()
