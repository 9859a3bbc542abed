/*
 * Wraps a lambda so data-bound layouts can pass a clicked video to it.
 */
package com.quaritor.learn.violin.view.content.adapters

import com.quaritor.learn.violin.model.content.TunerHelpVideo

class TunerHelpClickListener(val clickListener: (video: TunerHelpVideo) -> Unit) {
    fun onClick(helpVideo: TunerHelpVideo) = clickListener(helpVideo)
}
