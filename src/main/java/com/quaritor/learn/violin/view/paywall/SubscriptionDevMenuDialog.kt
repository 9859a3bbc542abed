/*
 * Shows subscription and lesson-count state from SubscriptionDevMenuViewModel in a dialog and lets
 * the user trigger an update. onCreateView inflates the binding, calls the view model's
 * initViewModel, and then registers LiveData observers tied to viewLifecycleOwner; each observer
 * writes one value into a text field. onViewCreated then sizes the dialog. The binding exists only
 * between onCreateView and onDestroyView, so every observer and listener reaches views through
 * safe calls.
 */
package com.quaritor.learn.violin.view.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.SubscriptionMenuBinding
import com.quaritor.learn.violin.view.core.dialogs.setDimensionPercentages
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerDialog
import com.quaritor.learn.violin.viewmodel.paywall.SubscriptionDevMenuViewModel
import javax.inject.Inject

class SubscriptionDevMenuDialog : BaseDaggerDialog() {

    companion object {
        const val TAG = "SubscriptionDevMenuDialog"
        fun newInstance() = SubscriptionDevMenuDialog()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var binding: SubscriptionMenuBinding? = null

    /**
     * Built on first read through the injected factory, so viewModelFactory must be set before the
     * first read, which happens in onCreateView.
     */
    private val viewModel: SubscriptionDevMenuViewModel by lazy {
        viewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning the existing view skips re-inflating, and it also skips initViewModel and
        // registering the observers a second time.
        if(view != null) return view
        binding = SubscriptionMenuBinding.inflate(inflater, container, false)

        initViewModel()
        setupObservers()

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener before dropping the binding means the discarded button no longer
        // refers back to this dialog.
        binding?.updateTrigger?.setOnClickListener(null)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpDialog()
    }

    /**
     * Must run after binding is inflated, because setupPingListener and setupRenewalHeader write
     * to it directly rather than through an observer.
     */
    private fun setupObservers() {
        setupProductId()
        setupRenewalDate()
        setupPaidLessons()
        setupFutureLessons()
        setupReceivedRenewals()
        setupRenewalsAvailable()
        setupPingListener()
        setupRenewalHeader()
    }

    private fun initViewModel() {
        viewModel.initViewModel()
    }

    /**
     * Runs from onViewCreated, once the dialog's view exists, rather than from onCreateView.
     */
    private fun setUpDialog() {
        setDimensionPercentages(
            this,
            90, 70,
        )
    }

    /**
     * Two separate streams: the header arrives as a string resource id passed to setText, and the
     * date arrives as ready text.
     */
    private fun setupRenewalDate() {
        viewModel.subscribeToRenewalHeaderResource()
            .observe(viewLifecycleOwner) { resId ->
                binding?.renewalDateHeader?.setText(resId)
            }
        viewModel.subscribeToRenewalDate()
            .observe(viewLifecycleOwner) { renewalDate ->
                binding?.renewalDate?.text = renewalDate
            }
    }

    private fun setupFutureLessons() {
        viewModel.subscribeToFutureLessons()
            .observe(viewLifecycleOwner) { futureLessons ->
                binding?.futureLessons?.text = "Future Lessons: $futureLessons"
            }
    }

    private fun setupPaidLessons() {
        viewModel.subscribeToPaidLessons()
            .observe(viewLifecycleOwner) { paidLessons ->
                binding?.paidLessons?.text = "Paid Lessons: $paidLessons"
            }
    }

    private fun setupPingListener() {
        binding?.updateTrigger?.setOnClickListener {
            viewModel.updateClicked()
        }
    }

    private fun setupProductId() {
        viewModel.subscribeToProductId()
            .observe(viewLifecycleOwner) { productId ->
                binding?.activeEntitlements?.text = productId
            }
    }

    private fun setupReceivedRenewals() {
        viewModel.subscribeToRenewalsReceived()
            .observe(viewLifecycleOwner) { renewalsReceived ->
                binding?.renewalsReceived?.text = "Renewals Used: $renewalsReceived"
            }
    }

    private fun setupRenewalHeader() {
        binding?.renewHeader?.text = "Automatic renewals enabled, account always up to date"
    }

    /**
     * Despite its name, this fills previousLessonCount, labelled as paid lessons before the last
     * renewal.
     */
    private fun setupRenewalsAvailable() {
        viewModel.subscribeToPreviousLessonCount()
            .observe(viewLifecycleOwner) { previousLessonCount ->
                binding?.previousLessonCount?.text = "Paid Lessons Before Last Renewal: $previousLessonCount"
            }
    }

    /**
     * The provider is scoped to this dialog, so get returns the same view model instance while
     * this dialog's store lives.
     */
    private fun viewModel() = ViewModelProvider(
        this,
        viewModelFactory
    ).get(SubscriptionDevMenuViewModel::class.java)
}
