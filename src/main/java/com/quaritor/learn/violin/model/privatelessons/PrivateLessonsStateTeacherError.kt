/*
 * Wraps a Throwable as the teacher kind of PrivateLessonsStateError.
 */
package com.quaritor.learn.violin.model.privatelessons

data class PrivateLessonsStateTeacherError(val throwable: Throwable): PrivateLessonsStateError()
