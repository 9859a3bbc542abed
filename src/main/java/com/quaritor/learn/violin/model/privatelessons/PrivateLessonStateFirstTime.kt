/*
 * A single-instance, not-subscribed state holding no data; check for it with is or ==.
 */
package com.quaritor.learn.violin.model.privatelessons

object PrivateLessonStateFirstTime : PrivateLessonStateNotSubscribed()
