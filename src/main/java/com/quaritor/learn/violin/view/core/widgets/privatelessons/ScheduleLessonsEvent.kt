/*
 * Singleton event with no payload in the PrivateLessonsEvent family.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

object ScheduleLessonsEvent : PrivateLessonsEvent()
