/*
 * Sealed base for level list events, itself an Event.
 */
package com.quaritor.learn.violin.view.content.adapters

import com.quaritor.learn.violin.view.core.Event

sealed class LevelsListEvents : Event
