/*
 * Error state wrapping a throwable; as a data class, equality and hashing compare that throwable.
 */
package com.quaritor.learn.violin.model.privatelessons

data class PrivateLessonsStateAvailableLessonsError(val throwable: Throwable) :
    PrivateLessonsStateError()
