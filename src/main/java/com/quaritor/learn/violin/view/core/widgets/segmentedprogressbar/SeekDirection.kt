/*
 * Direction of a seek, carried by SeekBarTouchUp events: forward or backward.
 */
package com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar

enum class SeekDirection {
    FORWARD,
    BACKWARD
}
