/*
 * Fetches FAQ categories through the repository and turns them into one flat list of category
 * headers and question items, with answers rewritten as simple HTML, exposed as LiveData. The init
 * block asks the repository to fetch and then subscribes to its list stream and its error stream.
 * Each list emission passes through handleSuccessResponse and is posted to faqsList, while errors
 * from either stream are posted to faqsListError. refreshData only asks for a new fetch; the
 * results come back through the same subscriptions. viewLink sends a tapped link either to the
 * support home or to an in-app web view.
 */
package com.quaritor.learn.violin.viewmodel.paywall.faqs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaritor.learn.violin.model.faqs.FAQCategoryModel
import com.quaritor.learn.violin.model.repository.faqs.FAQsRepository
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import app.misc.extractEmails
import app.misc.extractUrls
import util.openIntercomHome
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import app.nav.AppDirections
import faqmodel.FAQCategoryItem
import faqmodel.FAQListItem
import faqmodel.FAQQuestionItem

class FAQsViewModel(
    private val faQsRepository: FAQsRepository,
    private val navigationDispatcher: NavigationCommandSink,
) : BaseViewModel() {
    private val faqsList = MutableLiveData<List<FAQListItem>>()
    private val faqsListError = MutableLiveData<Throwable>()

    init {
        loadData()
        initDisposables()
    }

    /**
     * Each category yields its header followed by one question item per FAQ, in source order, so
     * two categories holding 3 and 1 questions produce 6 items.
     */
    private fun handleSuccessResponse(list: List<FAQCategoryModel>) {
        val faqListItems = list.asSequence().flatMap { item ->
            sequence<FAQListItem> {
                yield(FAQCategoryItem(item.title))

                item.faqs.forEach { q ->
                    val listLinks = (q.answer.extractUrls() + q.answer.extractEmails()).distinctBy { it.first }
                    // Both the two-character sequence backslash-n and real newlines become line
                    // breaks, so answers that hold either form render the same way.
                    var answer = q.answer.replace("\\n", "<br>").replace("\n", "<br>")
                    // Every occurrence of each link's text is wrapped in a bare anchor tag, which
                    // lets the view detect the link and pass its text back to viewLink.
                    listLinks.forEach { link ->
                        answer = answer.replace(link.first, "<a>${link.first}</a>")
                    }
                    yield(
                        FAQQuestionItem(
                            question = q.question,
                            answer = answer,
                        ),
                    )
                }
            }
        }.toList()

        // postValue is used so that the result can be delivered from whatever thread the
        // repository emits on.
        faqsList.postValue(faqListItems)
    }

    private fun initDisposables() {
        addDisposable(
            faQsRepository.getFAQssListObservable().subscribe(
                { list -> handleSuccessResponse(list) },
                { error ->
                    faqsListError.postValue(error)
                },
            ),
        )

        addDisposable(
            faQsRepository.getFAQsListErrorObservable().subscribe { error ->
                faqsListError.postValue(error)
            },
        )
    }

    override fun refreshData() {
        super.refreshData()
        loadData()
    }

    override fun clearReferences() {
        // no_op
    }

    fun viewLink(clickedLink: String) {
        // Only an exact match on this address opens the support home; any other text, email or
        // URL, goes to the web view.
        if (clickedLink == "support@app.example") {
            openIntercomHome()
        } else {
            navigationDispatcher.postCommand {
                it.navigateSafely(AppDirections.webView(clickedLink, "", true))
            }
        }
    }

    fun observeFAQsList(): LiveData<List<FAQListItem>> = faqsList

    fun observeFAQsListError(): LiveData<Throwable> = faqsListError

    // region Api calls
    private fun loadData() {
        // Only starts the request; the list and any errors arrive through the subscriptions made
        // in initDisposables.
        faQsRepository.getFAQs()
    }
    // endregion
}
