/*
 * Drives the teacher selection screen. The view model's resource switches the screen between a
 * loading overlay, the teacher list and an error panel with retry. The header title comes from the
 * view model's selection type. Row clicks go from the adapter to internalEventListener and then to
 * the view model. Booking events are first stamped with the scheduleFrequency navigation argument.
 * Bindings are nullable fields that exist only between initViewBindings and clearViewBindings, so
 * every access is a safe call.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.invisible
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.viewmodel.privatelessons.TeacherSelectionViewModel

import javax.inject.Inject

import app.nav.NavigationHolder

import app.ui.binding.BufferingOverlayBinding
import app.ui.binding.ErrorRetryBinding
import app.ui.binding.TeacherListBinding

class TeacherSelectionFragment : BaseDaggerFragment<TeacherSelectionViewModel>() {

    /**
     * Set in initViewBindings and nulled in clearViewBindings. While it is null, every binding
     * access becomes a no-op.
     */
    private var binding: TeacherListBinding? = null
    private var bufferingBinding: BufferingOverlayBinding? = null
    private var errorBinding: ErrorRetryBinding? = null

    /**
     * Created in setUpList. clearListeners and the state-switching methods touch it without
     * checks, so setup must have run first.
     */
    private lateinit var teacherSelectionAdapter: TeacherSelectionAdapter

    /**
     * scheduleFrequency feeds both the header (via parseFrequency) and every booking event sent to
     * the view model.
     */
    private val args: TeacherSelectionFragmentArgs by navArgs()

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun attachListeners() {
        super.attachListeners()
        binding?.navigationBack?.setOnClickListener {
            viewModel.backPressed()
        }
        // Retry calls reloadOnError and then refreshData, in that order. The new loading state
        // then arrives through observeResource.
        errorBinding?.retryButton?.setOnClickListener {
            viewModel.reloadOnError()
            viewModel.refreshData()
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        binding?.navigationBack?.setOnClickListener(null)
        errorBinding?.retryButton?.setOnClickListener(null)
        // Drops the adapter's outer listener, so clicks after this point reach neither the
        // fragment nor the view model.
        teacherSelectionAdapter.clearReferences()
    }

    @LayoutRes
    override fun fragmentLayoutId(): Int = R.layout.fragment_teacher_selection

    override fun clearViewBindings() {
        super.clearViewBindings()
        // Detaching the adapter first stops the RecyclerView from keeping a reference to it once
        // the bindings are released.
        binding?.recyclerView?.adapter = null
        binding = null
        bufferingBinding = null
        errorBinding = null
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        // The list, buffering and error bindings all bind the same root view.
        binding = TeacherListBinding.bind(view)
        bufferingBinding = BufferingOverlayBinding.bind(view)
        errorBinding = ErrorRetryBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment creation, not per view recreation. Nothing is logged when
        // sharedNavigator is null.
        NavigationHolder.sharedNavigator?.logNamedEvent("browseTeachers")
    }

    override fun setup() {
        super.setup()
        setUpList()
        setupHeader()
    }

    override fun setupObservers() {
        super.setupObservers()
        observeResource()
        observeHeader()
    }

    override fun viewModel(): TeacherSelectionViewModel =
            ViewModelProvider(this, viewModelFactory).get(TeacherSelectionViewModel::class.java)

    private fun observeHeader() {
        viewModel.subscribeToSelectionType().observe(viewLifecycleOwner) {
            binding?.teacherListTitle?.text = getString(R.string.teacher_list_title, it)
        }
    }

    private fun observeResource() {
        viewModel.subscribeToTeacherPresentationResource().observe(viewLifecycleOwner) {
            // Branches are checked in order and the first match wins. A resource matching none of
            // them leaves the UI unchanged. A successful resource must carry data and an error
            // must carry a message, otherwise the !! throws.
            when {
                it.isLoading() -> loadingUI()
                it.isSuccessful() -> updateData(it.data!!)
                it.hasErrors() -> errorUI(it.message!!)
            }
        }
    }

    private fun setUpList() {
        // internalEventListener is a property initialised during construction. Even though it is
        // declared further down, it is already set when setup runs.
        teacherSelectionAdapter = TeacherSelectionAdapter(internalEventListener)
        binding?.recyclerView?.let {
            it.adapter = teacherSelectionAdapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
    }

    private fun setupHeader() {
        // The title is not set here: parseFrequency gets the argument, and the text arrives
        // through observeHeader.
        viewModel.parseFrequency(args.scheduleFrequency)
    }

    private fun loadingUI() {
        teacherSelectionAdapter.clearTeachers()
        startLoading()
        clearError()
    }

    private fun startLoading() {
        bufferingBinding?.let {
            it.bufferingGroup.visible()
            it.bufferingView.playAnimation()
        }
    }

    private fun errorUI(errorString: String) {
        stopLoadingAnimation()
        teacherSelectionAdapter.clearTeachers()
        // The list is emptied before the message is shown, so only the error panel is visible.
        errorBinding?.let {
            it.errorDetail.text = errorString
            it.errorGroup.visible()
        }
    }

    private fun updateData(list: List<TeacherSelectionView>) {
        stopLoadingAnimation()
        clearError()
        teacherSelectionAdapter.updateData(list)
    }

    private fun stopLoadingAnimation() {
        bufferingBinding?.let {
            it.bufferingView.cancelAnimation()
            it.bufferingGroup.gone()
        }
    }

    private fun clearError() {
        errorBinding?.errorGroup?.invisible()
    }

    private fun attachFrequencyToBookingEvent(event: ViewTeacherBookingDetailsEvent) {
        // Only frequency is replaced. The id, name and enabled flag come from the adapter's event.
        viewModel.onEvent(event.copy(frequency = args.scheduleFrequency))
    }

    /**
     * Any event other than a booking event is passed to the view model unchanged.
     */
    private val internalEventListener: AppEventListener = object : AppEventListener {
        override fun onEvent(event: Event) {
            if (event is ViewTeacherBookingDetailsEvent) {
                attachFrequencyToBookingEvent(event)
            } else {
                viewModel.onEvent(event)
            }
        }
    }

    companion object {

        fun newInstance(): TeacherSelectionFragment =
                TeacherSelectionFragment()
    }
}
