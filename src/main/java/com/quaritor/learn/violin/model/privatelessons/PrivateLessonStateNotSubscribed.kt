/*
 * The sealed parent of states outside PrivateLessonsStateSubscribed, so they carry no
 * subscription.
 */
package com.quaritor.learn.violin.model.privatelessons

sealed class PrivateLessonStateNotSubscribed : PrivateLessonsState()
