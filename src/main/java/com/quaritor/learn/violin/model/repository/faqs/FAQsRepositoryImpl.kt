package com.quaritor.learn.violin.model.repository.faqs

import android.annotation.SuppressLint
import com.quaritor.learn.violin.model.faqs.FAQCategoryModel
import com.quaritor.learn.violin.model.faqs.parseFAQCategoriesFromResponse
import app.network.ErrorMessages
import m9.d
import app.nav.NavigationHolder
import p8.i_2
import scheduler.SchedulerProvider
import service.FaqsService

internal class FAQsRepositoryImpl(
    private val faqsService: FaqsService,
    private val schedulerProvider: SchedulerProvider
) : FAQsRepository {

    private val faqsListSubject: d<List<FAQCategoryModel>> = m9.a_2.P()

    private val faqsListErrorSubject: d<Throwable> = m9.a_2.P()

    /**
     * Construction already starts a fetch, so observers subscribing later may miss nothing only if
     * the streams replay.
     */
    init {
        getFAQs()
    }

    override fun getFAQsListErrorObservable(): i_2<Throwable> =
        faqsListErrorSubject

    override fun getFAQssListObservable(): i_2<List<FAQCategoryModel>> =
        faqsListSubject

    /**
     * Failure emits on both streams, the error first and then an empty list, so list observers
     * still get a value.
     */
    private fun handleFailureResult(error: Throwable) {
        val exception = FAQsException("Failed to GET FAQs", error)

        // Only server errors are logged through the shared navigator; when none is set, that
        // logging is skipped.
        if (ErrorMessages.isServerError(exception)) {
            NavigationHolder.getSharedNavigator()?.logException(exception)
        }

        je.a_2.a.d(exception)

        faqsListErrorSubject.onNext(exception)
        faqsListSubject.onNext(listOf())
    }

    private fun handleFAQListSuccessResult(result: String) {
        faqsListSubject.onNext(result.parseFAQCategoriesFromResponse())
    }

    /**
     * The value returned by the service call is discarded, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    override fun getFAQs() {
        schedulerProvider.getBackgroundScheduler().c {
            faqsService.getFaqs().l(
                { return@l handleFAQListSuccessResult(it.v()) },
                { return@l handleFailureResult(it) },
            )
        }
    }
}
