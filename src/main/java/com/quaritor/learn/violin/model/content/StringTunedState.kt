/*
 * Keys for each flag a tuning string can expose as view state.
 */
package com.quaritor.learn.violin.model.content

enum class StringTunedState {
    LOOSEN,
    CORRECT,
    STARTED,
    FINE_TUNING,
    TUNED,
    ACTIVE,
    SELECTED
}
