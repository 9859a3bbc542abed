package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.content.ContentMetadata
import com.quaritor.learn.violin.model.proto.api.state.State.Attempt

/**
 * Defines the context in which an Attempt was made
 */
data class AttemptContext
   (val attempt: Attempt,
    val contentMetadata: ContentMetadata,
    val contentContext: ContentSelectionContext)
