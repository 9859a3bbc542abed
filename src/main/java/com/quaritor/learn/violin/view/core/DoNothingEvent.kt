/*
 * Single shared Event instance for cases where no action should follow.
 */
package com.quaritor.learn.violin.view.core

object DoNothingEvent : Event
