/*
 * Debouncer states: NOT_READY while debouncing, READY once it ends or resets.
 */
package com.quaritor.learn.violin.model.repository

enum class StackState {
    READY,
    NOT_READY,
}
