/*
 * Sealed root of the upcoming-lessons events, implementing the app's Event type.
 */
package com.quaritor.learn.violin.view.privatelessons.managelessons

import com.quaritor.learn.violin.view.core.Event

sealed class ManageUpcomingLessonsEvent: Event
