package com.quaritor.learn.violin.model.repository.faqs

import com.quaritor.learn.violin.model.faqs.FAQCategoryModel
import p8.i_2

interface FAQsRepository {
    fun getFAQsListErrorObservable(): i_2<Throwable>

    fun getFAQssListObservable(): i_2<List<FAQCategoryModel>>

    /**
     * Returns nothing; results and errors arrive only through the two observables above.
     */
    fun getFAQs()
}
