/*
 * Gson target shape for the FAQ JSON root, holding the categories list.
 */
package com.quaritor.learn.violin.model.faqs

internal data class FAQsResponse(
    val categories: List<FAQCategoryModel>
)
