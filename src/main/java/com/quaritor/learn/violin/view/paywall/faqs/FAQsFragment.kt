/*
 * Shows the paywall's FAQ list. It binds the layout, builds FAQsAdapter with an internal listener,
 * and keeps a loading overlay up until the view model first emits the list. Each load error shows
 * a toast. Page and question views go to the shared navigator's logEvent, and link clicks go to
 * the view model. initListeners must run before setup, since setupFAQsList hands
 * internalEventListener to the adapter when it builds it. Teardown clears listeners, the adapter
 * and the bindings.
 */
package com.quaritor.learn.violin.view.paywall.faqs

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.SpannableTextLinkClickedEvent
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.viewmodel.paywall.faqs.FAQsViewModel
import app.nav.NavigationHolder
import util.hideLauncher
import util.showLauncherWithPadding
import app.ui.binding.FaqsBinding
import app.ui.binding.LoadingOverlayBinding
import javax.inject.Inject

class FAQsFragment : BaseDaggerFragment<FAQsViewModel>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var binding: FaqsBinding? = null
    private var bufferingBinding: LoadingOverlayBinding? = null
    private var faqsAdapter: FAQsAdapter? = null

    private var internalEventListener: AppEventListener? = null

    override fun fragmentLayoutId(): Int = R.layout.fragment_faqs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged once per fragment creation, not per view, and skipped when no shared navigator is
        // set.
        NavigationHolder.sharedNavigator?.logEvent("faqPageView", mapOf("source" to "paywall"))
    }

    override fun viewModel(): FAQsViewModel {
        // Scoped to this fragment's ViewModelStore, so the view model lasts as long as the
        // fragment.
        return ViewModelProvider(this, viewModelFactory)[FAQsViewModel::class.java]
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)

        binding = FaqsBinding.bind(view)
        // Both bindings bind the same root view, so the overlay views live in this fragment's
        // layout.
        bufferingBinding = LoadingOverlayBinding.bind(view)
    }

    override fun initListeners() {
        super.initListeners()

        // All other events are ignored.
        internalEventListener = object : AppEventListener {
            override fun onEvent(event: Event) {
                when (event) {
                    is SpannableTextLinkClickedEvent -> viewModel.viewLink(event.clickedLink)
                    is FAQsQuestionViewedEvent -> NavigationHolder.sharedNavigator?.logEvent("faqQuestionView", mapOf("question" to event.question))
                }
            }
        }
    }

    override fun setup() {
        super.setup()

        // The overlay starts before the list exists, and only a list emission hides it.
        startLoading()
        setupFAQsList()
        // Undone by hideLauncher in clearReferences.
        showLauncherWithPadding()
    }

    private fun setupFAQsList() {
        binding?.faqsList?.apply {
            faqsAdapter = FAQsAdapter(eventListener = internalEventListener)
            adapter = faqsAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun setupObservers() {
        super.setupObservers()

        viewModel.observeFAQsList()
            .observe(viewLifecycleOwner) { list ->
                stopLoading()
                faqsAdapter?.updateData(list)
            }

        viewModel.observeFAQsListError()
            .observe(viewLifecycleOwner) { error ->
                context?.let { context ->
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            }
    }

    override fun attachListeners() {
        super.attachListeners()

        attachBackButtonListener()
    }

    private fun attachBackButtonListener() {
        binding?.navigationBack?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun startLoading() {
        bufferingBinding?.let {
            it.bufferingView.playAnimation()
            it.bufferingGroup.visible()
        }
    }

    private fun stopLoading() {
        bufferingBinding?.let {
            it.bufferingView.cancelAnimation()
            it.bufferingGroup.gone()
        }
    }

    override fun clearListeners() {
        super.clearListeners()

        // Detaches the click listener from the back button.
        binding?.navigationBack?.setOnClickListener(null)
    }

    override fun clearReferences() {
        super.clearReferences()

        hideLauncher()

        // The adapter is cleared before it is dropped, so it stops forwarding to
        // internalEventListener.
        faqsAdapter?.clearReferences()
        faqsAdapter = null
        internalEventListener = null
    }

    override fun clearViewBindings() {
        super.clearViewBindings()

        // Later binding?. calls become no-ops once these are null.
        binding = null
        bufferingBinding = null
    }

    companion object {

        fun newInstance() = FAQsFragment()
    }
}
