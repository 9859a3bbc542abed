package com.quaritor.learn.violin.view.core

/**
 * Determines if a view will be set holding space in layout or not when hidden
 */
enum class InvisibilityMode {
    INVISIBLE,
    /**
     * This is the default mode used by View.setVisibility.
     */
    GONE
}
