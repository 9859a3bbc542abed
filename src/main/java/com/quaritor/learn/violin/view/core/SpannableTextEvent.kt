/*
 * Sealed Event base, so its subclasses stay in this package and module, allowing exhaustive when.
 */
package com.quaritor.learn.violin.view.core

sealed class SpannableTextEvent : Event
