/*
 * Defines a data-free singleton PrivateLessonsEvent; every reference shares one instance.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

object ManageLessonsEvent : PrivateLessonsEvent()
