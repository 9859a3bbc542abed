/*
 * Mutable description of where content was selected: lesson series, presentation type and related
 * series ids.
 */
package com.quaritor.learn.violin.model.state

class ContentSelectionContext (var lessonSeriesId: String? = "",
                               var presentationType: PresentationType = PresentationType.UNKNOWN,
                               var contextSeriesIds: List<String> = emptyList())
