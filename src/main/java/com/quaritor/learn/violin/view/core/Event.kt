/*
 * Marker type for anything passed to AppEventListener.onEvent.
 */
package com.quaritor.learn.violin.view.core

interface Event
