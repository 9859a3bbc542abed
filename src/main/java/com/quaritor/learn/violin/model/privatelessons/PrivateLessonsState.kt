/*
 * Sealed root of the private-lesson states, so its subclasses are fixed at compile time and a
 * `when` over them can be exhaustive.
 */
package com.quaritor.learn.violin.model.privatelessons

sealed class PrivateLessonsState
