/*
 * Replaces each element with the mutator's result through the list iterator, calling set only when
 * a different instance comes back.
 */
package com.quaritor.learn.violin.view.core

inline fun <T> MutableList<T>.mapInPlace(mutator: (T) -> T) {
    val iterator = this.listIterator()
    while (iterator.hasNext()) {
        val oldValue = iterator.next()
        val newValue = mutator(oldValue)
        if (newValue !== oldValue) {
            iterator.set(newValue)
        }
    }
}
