/*
 * True only for ACTION_VIEW intents that carry a data URI.
 */
package util

import android.content.Intent

fun Intent.isViewIntent(): Boolean {
    return Intent.ACTION_VIEW == action && data != null
}
