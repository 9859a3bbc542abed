/*
 * Segment states; the progress bar assigns COMPLETED, ACTIVE or UPCOMING by index.
 */
package com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar

enum class SegmentType {
    DEFAULT,
    ACTIVE,
    COMPLETED,
    UPCOMING
}
