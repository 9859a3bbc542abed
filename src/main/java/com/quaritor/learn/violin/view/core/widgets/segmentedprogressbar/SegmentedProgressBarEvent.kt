/*
 * Sealed root of the segmented progress bar's seek events, itself an Event.
 */
package com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar

import com.quaritor.learn.violin.view.core.Event

sealed class SegmentedProgressBarEvent : Event
