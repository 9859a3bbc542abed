/*
 * Holds a nullable class-to-load string alongside a non-null component id.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

data class ExerciseMetaHolder(
    val classToLoad: String?,
    val componentId: String,
)
