package faqmodel

/**
 * The rows of the FAQs list: a category title, then its questions. FAQsViewModel builds them,
 * FAQsAdapter shows them and FAQsItemWidget draws a question; isOpen is whether its answer shows.
 */
sealed class FAQListItem

data class FAQCategoryItem(val title: String) : FAQListItem()

data class FAQQuestionItem(
    val question: String,
    val answer: String,
    val isOpen: Boolean = false,
) : FAQListItem()
