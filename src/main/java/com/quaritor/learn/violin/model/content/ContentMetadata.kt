/*
 * Holds presentation id, experiment side and stage strings, all empty by default.
 */
package com.quaritor.learn.violin.model.content

data class ContentMetadata(var presentationId: String = "",
                           var experimentSide: String = "",
                           var stage: String = "")
