/*
 * Fetches FAQ categories from the service on the IO scheduler and republishes them through two
 * behavior subjects, one for parsed category lists and one for errors. A fetch starts at
 * construction and again on each getFAQs call. On failure the error is wrapped, logged and pushed
 * to the error stream, and the list stream gets an empty list, so list subscribers still receive a
 * value.
 */
package com.quaritor.learn.violin.model.repository.faqs

import android.annotation.SuppressLint
import com.quaritor.learn.violin.model.faqs.FAQCategoryModel
import com.quaritor.learn.violin.model.faqs.parseFAQCategoriesFromResponse
import app.network.isServerError
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import app.nav.NavigationHolder
import io.reactivex.Observable
import logging.AppLogger
import schedulers.SchedulerProvider
import service.FaqsService
import javax.inject.Inject

internal class FAQsRepositoryImpl @Inject constructor(
    private val faqsService: FaqsService,
    private val schedulerProvider: SchedulerProvider
) : FAQsRepository {

    /**
     * A BehaviorSubject replays the latest list to late subscribers, so views that subscribe after
     * the construction-time fetch still get its result.
     */
    private val faqsListSubject: Subject<List<FAQCategoryModel>> = BehaviorSubject.create()

    private val faqsListErrorSubject: Subject<Throwable> = BehaviorSubject.create()

    /**
     * Property initializers above run first, so both subjects exist before this fetch can emit.
     */
    init {
        getFAQs()
    }

    override fun getFAQsListErrorObservable(): Observable<Throwable> =
        faqsListErrorSubject

    override fun getFAQssListObservable(): Observable<List<FAQCategoryModel>> =
        faqsListSubject

    private fun handleFailureResult(error: Throwable) {
        val exception = FAQsException("Failed to GET FAQs", error)

        // Only errors matching isServerError go to the shared navigator, which may be null; every
        // failure is still logged below.
        if (exception.isServerError()) {
            NavigationHolder.sharedNavigator?.logException(exception)
        }

        AppLogger.logError(exception)

        faqsListErrorSubject.onNext(exception)
        // Replaces any earlier list with an empty one, so list subscribers see the failure as no
        // categories.
        faqsListSubject.onNext(listOf())
    }

    private fun handleFAQListSuccessResult(result: String) {
        faqsListSubject.onNext(parseFAQCategoriesFromResponse(result))
    }

    @SuppressLint("CheckResult")
    override fun getFAQs() {
        // The service call runs on the IO scheduler. Its subscription is discarded, hence the
        // CheckResult suppression, and the body is read to a string before parsing.
        schedulerProvider.io().scheduleDirect {
            faqsService.getFaqs().subscribe(
                { return@subscribe handleFAQListSuccessResult(it.string()) },
                { return@subscribe handleFailureResult(it) },
            )
        }
    }
}
