/*
 * Pairs a content id with whether that content is locked.
 */
package com.quaritor.learn.violin.model.content

data class ContentAccess(
        val id: String,
        val isLocked: Boolean
)
