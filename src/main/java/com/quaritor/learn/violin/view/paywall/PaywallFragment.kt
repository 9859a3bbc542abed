/*
 * Shows subscription offerings, lets the user pick one and subscribe, and asks the view model to
 * close the page once content is unlocked. The nav args set whether the back button shows, are
 * passed to `subscribeOpened`, and decide whether closing counts as coming from onboarding. Two
 * loading indicators run independently. The offerings animation is hidden when offerings or a load
 * error arrive. The buffering overlay is shown on a subscribe tap and hidden by `setup`, by toast
 * messages and by unlock updates. Both bindings are nulled in `clearViewBindings`, and every use
 * is a safe call.
 */
package com.quaritor.learn.violin.view.paywall

import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.misc.IdlingResourceHelper
import app.ui.binding.LoadingOverlayBinding
import app.ui.binding.PaywallBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.subscription.SubscriptionOfferingLocation
import com.quaritor.learn.violin.view.core.enable
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.invisible
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.viewmodel.paywall.PaywallViewModel
import javax.inject.Inject

class PaywallFragment : BaseDaggerFragment<PaywallViewModel>() {
    private var binding: PaywallBinding? = null
    private var bufferingBinding: LoadingOverlayBinding? = null

    /**
     * `navArgs` reads the fragment's arguments lazily on first access, so `args` is first read
     * when `setup` runs.
     */
    private val args: PaywallFragmentArgs by navArgs()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun attachListeners() {
        super.attachListeners()

        attachBackButtonListener()
        attachSubscribeListener()
        attachFAQsListener()
        attachRestoreListener()
        attachPrivacyPolicyListener()
        attachTermsListener()
    }

    override fun clearListeners() {
        super.clearListeners()

        binding?.let { binding ->
            binding.navigationBack.setOnClickListener(null)
            binding.ctaSubscribe.setOnClickListener(null)

            binding.ctaFAQ.setOnClickListener(null)

            binding.ctaRestorePurchases.setOnClickListener(null)

            binding.ctaPrivacyPolicy.setOnClickListener(null)
            binding.ctaTAndC.setOnClickListener(null)
        }
    }

    override fun fragmentLayoutId(): Int = R.layout.fragment_paywall

    override fun clearViewBindings() {
        super.clearViewBindings()

        binding = null
        bufferingBinding = null
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)

        binding = PaywallBinding.bind(view)
        // The overlay binding is bound to the same root view, so its views must exist inside the
        // `fragment_paywall` hierarchy, or `bind` throws.
        bufferingBinding = LoadingOverlayBinding.bind(view)
    }

    override fun setup() {
        super.setup()

        binding?.navigationBack?.also {
            if (args.showBackButton) {
                it.visible()
            } else {
                it.gone()
            }
        }

        // Hides the buffering overlay before any subscribe tap, whatever state the layout starts
        // in.
        stopLoading()

        viewModel.subscribeOpened(args)

        // Show the banner image only on screens at least 800dp tall
        if (resources.displayMetrics.let { it.heightPixels / it.density } >= 800f) {
            binding?.bannerImage?.visible()
        }
    }

    override fun viewModel(): PaywallViewModel =
        ViewModelProvider(this, viewModelFactory).get(PaywallViewModel::class.java)

    override fun clearReferences() {
        super.clearReferences()
    }

    override fun setupObservers() {
        super.setupObservers()

        observeOfferings()
        observeForErrors()
        setupClosePageObserver()

        IdlingResourceHelper.decrementIdling()
    }

    private fun attachBackButtonListener() {
        binding?.navigationBack?.let {
            it.setOnClickListener {
                viewModel.navigateBack()
            }
        }
    }

    private fun attachFAQsListener() {
        binding?.ctaFAQ?.let {
            it.setOnClickListener {
                viewModel.launchFAQs()
            }
        }
    }

    private fun attachPrivacyPolicyListener() {
        binding?.ctaPrivacyPolicy?.let {
            it.setOnClickListener {
                viewModel.viewPrivacyPolicy()
            }
        }
    }

    private fun attachRestoreListener() {
    }

    private fun attachSubscribeListener() {
        binding?.ctaSubscribe?.let {
            it.setOnClickListener {
                // Only the first selected index is used. If there is no binding, no selection
                // result or no selected index, the user gets a toast and no loading starts.
                binding?.offeringsList?.getSelectedItemIndex()?.firstOrNull()?.let { indexOfSelected ->
                    startLoading()
                    viewModel.triggerSubscribe(indexOfSelected)
                } ?: offeringSelectionErrorToast()
            }
        }
    }

    private fun attachTermsListener() {
        binding?.ctaTAndC?.let {
            it.setOnClickListener {
                viewModel.viewTerms()
            }
        }
    }

    /**
     * Sent to `closePage`, so a page opened from onboarding may close differently from one opened
     * elsewhere.
     */
    private fun isLaunchedFromOnBoarding() =
        args.subscribeSource == SubscriptionOfferingLocation.ONBOARDING

    private fun observeOfferings() {
        with(viewModel) {
            // Each emission re-initialises the list and fades it in from transparent. It also
            // hides the offerings loading animation and any earlier load error, then enables the
            // subscribe button.
            paywallOfferings.observe(viewLifecycleOwner) { offering ->
                binding?.let { binding ->
                    with(binding.offeringsList) {
                        initializeWithData(offering)
                        visible()
                        alpha = 0f
                        animate().alpha(1f)
                    }
                    stopGetOfferingLoading()
                    // `invisible` rather than `gone`, so the error text keeps its space in the
                    // layout.
                    this@PaywallFragment.binding?.subscriptionsLoadError?.run {
                        invisible()
                    }
                    binding.ctaSubscribe.enable()
                }
            }
        }
    }

    private fun observeForErrors() {
        with(viewModel) {
            loadOfferingsErrorMessage.observe(viewLifecycleOwner) {
                this@PaywallFragment.stopGetOfferingLoading()
                // The emitted message fills the `subscriptions_load_error` template. `apply`
                // returns the view so that it can be shown, and nothing happens if the binding is
                // null.
                this@PaywallFragment.binding?.subscriptionsLoadError?.apply {
                    text = String.format(
                        getString(R.string.subscriptions_load_error),
                        it
                    )
                }?.visible()
            }

            toastMessages.observe(viewLifecycleOwner) { message ->
                stopLoading()

                Toast.makeText(
                    view?.context,
                    message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun offeringSelectionErrorToast() {
        Toast.makeText(
            view?.context,
            "No option selected",
            Toast.LENGTH_LONG
        ).show()
    }

    private fun setupClosePageObserver() {
        viewModel.isContentUnlockedUpdates.observe(viewLifecycleOwner) { shouldClose ->
            if (shouldClose) {
                viewModel.closePage(isLaunchedFromOnBoarding())
            }

            stopLoading()
        }
    }

    private fun startLoading() {
        // `startLoading` and `stopLoading` mirror each other: one plays the buffering animation
        // and shows its group, the other cancels the animation and removes the group from layout.
        bufferingBinding?.let {
            it.bufferingView.playAnimation()
            it.bufferingGroup.visible()
        }
    }

    private fun stopGetOfferingLoading() {
        // This stops only the offerings-loading animation. It does not touch the buffering
        // overlay.
        binding?.subscriptionsLoadingAnimation?.run {
            cancelAnimation()
            gone()
        }
    }

    private fun stopLoading() {
        bufferingBinding?.let {
            it.bufferingView.cancelAnimation()
            it.bufferingGroup.gone()
        }
    }

    companion object {
        fun newInstance(): PaywallFragment = PaywallFragment()
    }
}
