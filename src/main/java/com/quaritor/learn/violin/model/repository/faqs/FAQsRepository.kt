/*
 * Contract for loading FAQ categories: getFAQs starts a fetch, and its results and errors arrive
 * on the two observables.
 */
package com.quaritor.learn.violin.model.repository.faqs

import com.quaritor.learn.violin.model.faqs.FAQCategoryModel
import io.reactivex.Observable

interface FAQsRepository {
    fun getFAQsListErrorObservable(): Observable<Throwable>

    fun getFAQssListObservable(): Observable<List<FAQCategoryModel>>

    fun getFAQs()
}
