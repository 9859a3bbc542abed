/*
 * Holds one titled group of FAQ entries, built from parsed JSON.
 */
package com.quaritor.learn.violin.model.faqs

data class FAQCategoryModel(
    val title: String,
    val faqs: List<FAQModel>
)
