/*
 * One question with its answer text, an element of a FAQ category.
 */
package com.quaritor.learn.violin.model.faqs

data class FAQModel(
    val question: String,
    val answer: String
)
