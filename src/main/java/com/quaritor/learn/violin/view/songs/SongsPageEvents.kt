/*
 * Base type for the events the songs page passes to its event listener.
 */
package com.quaritor.learn.violin.view.songs

import com.quaritor.learn.violin.view.core.Event

sealed class SongsPageEvents: Event
