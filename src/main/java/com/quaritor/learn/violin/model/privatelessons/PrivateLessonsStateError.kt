/*
 * Sealed base for the error states; it does not extend PrivateLessonsState, so `when` over it only
 * covers error subclasses.
 */
package com.quaritor.learn.violin.model.privatelessons

sealed class PrivateLessonsStateError
