/*
 * Error state holding a throwable, shaped like the available-lessons error but a separate type
 * that a `when` can tell apart.
 */
package com.quaritor.learn.violin.model.privatelessons

data class PrivateLessonsStateGeneric(val throwable: Throwable) : PrivateLessonsStateError()
