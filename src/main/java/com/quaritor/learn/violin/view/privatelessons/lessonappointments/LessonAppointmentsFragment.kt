/*
 * Shows a pull-to-refresh list of booked lesson appointments, either past or upcoming depending on
 * the "show_past_lessons_only" argument, which is handed to the view model before the base class's
 * view setup runs. The view model's LiveData drives the screen: an error state shows the message
 * and detail texts and hides the list, a loading state turns on the refresh spinner, and a data
 * state fills the adapter and shows either the list or an empty message. Scroll status is reported
 * as last-item or scroll-reset events to the inherited appEventListener, which is held only
 * between onResume and onPause. Listeners, the adapter and the binding are released in the base
 * class's clear hooks.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

import appointments.LessonAppointmentItem
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AppointmentsListBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.invisible
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.events.UIEventViewModel
import com.quaritor.learn.violin.view.events.observeEvent
import com.quaritor.learn.violin.viewmodel.privatelessons.LessonAppointmentsViewModel
import util.smoothScrollToTop
import javax.inject.Inject
import kotlin.math.max

class LessonAppointmentsFragment : BaseDaggerFragment<LessonAppointmentsViewModel>() {

    companion object {
        const val TAG = "LessonAppointmentsFragment"

        fun newInstance(): LessonAppointmentsFragment = LessonAppointmentsFragment()
    }

    private var appointmentsAdapter: BookedLessonAppointmentsAdapter? = null
    private var appointmentsScrollEventsListener: AppEventListener? = null
    private var appointmentsScrollListener:
            RecyclerView.OnScrollListener? = null
    private var binding: AppointmentsListBinding? = null
    private var internalAppointmentsEventListener: AppEventListener? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read once on first use; with no arguments the screen shows upcoming lessons.
     */
    private val shouldShowPastLessons by lazy { arguments?.getBoolean("show_past_lessons_only") ?: false }
    private val uiEventViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(UIEventViewModel::class.java)
    }

    override fun fragmentLayoutId(): Int = R.layout.fragment_lesson_appointments

    private fun fadeInAppointments() {
        val b = binding ?: return
        fadeViewIn(listOf(b.appointmentsList))
    }

    private fun fadeInMessageTextViewAndRetry() {
        val b = binding ?: return
        fadeViewIn(listOf(b.messageText, b.messageDetailText))
    }

    private fun fadeInMessageTextViewOnly() {
        val b = binding ?: return
        fadeViewIn(listOf(b.messageText))
    }

    /**
     * Hiding the message texts here stops an earlier error from staying on screen while a reload
     * runs.
     */
    private fun fadeInPageLoading() {
        binding?.swipeRefresh?.isRefreshing = true
        fadeOutMessageTextViewAndRetry()
    }

    private fun fadeOutMessageTextViewAndRetry() {
        val b = binding ?: return
        hideViews(listOf(b.messageText, b.messageDetailText))
    }

    private fun fadeViewIn(views: List<View>) {
        views.forEach { view ->
            view.visible()
            view.animate().alpha(1f)
        }
    }

    private fun getAppointmentsAdapter(): BookedLessonAppointmentsAdapter {
        // Created on first call and cached, so setupLessonsList and later calls share one adapter
        // until clearReferences drops it.
        return appointmentsAdapter ?: BookedLessonAppointmentsAdapter(getAppointmentsEventListener()).apply { appointmentsAdapter = this }
    }

    private fun getAppointmentsEventListener(): AppEventListener {
        // Only ModifyLessonAppointmentEvent is handled; any other event is ignored. The object is
        // cached until clearListeners nulls the field.
        return internalAppointmentsEventListener ?: object : AppEventListener {
            override fun onEvent(event: Event) {
                when (event) {
                    is ModifyLessonAppointmentEvent -> handleModifyLessonAppointmentEvent(event)
                }
            }
        }.also { internalAppointmentsEventListener = it }
    }

    private fun handleAppointmentsLoadError(errorMessage: String) {
        stopPageLoading()
        fadeInMessageTextViewAndRetry()
        hideAppointments()
        binding?.messageText?.setText(R.string.lessons_load_error_swipe_retry)
        binding?.messageDetailText?.text = errorMessage
        // Reports the list status after the list is hidden; if no view for the last item is found,
        // a reset event is sent, asking for swipe refresh because the list is not visible.
        binding?.appointmentsList?.postRecyclerViewStatus(isScrolling = true, shouldFireEvent = true)
    }

    private fun handleLessonsAppointmentsResponse(appointments: List<LessonAppointmentItem>) {
        stopPageLoading()
        fadeOutMessageTextViewAndRetry()

        // No-op if setupLessonsList has not created the adapter yet.
        appointmentsAdapter?.updateData(appointments)
        // The reset event carries whether the list is empty.
        appointmentsScrollEventsListener?.onEvent(AppointmentsScrollResetEvent(appointments.isEmpty()))

        if (appointments.isEmpty()) {
            fadeInMessageTextViewOnly()
            binding?.messageText?.setText(
                if (shouldShowPastLessons) R.string.no_past_lessons else R.string.no_upcoming_lessons
            )
        } else {
            fadeInAppointments()
        }
    }

    private fun handleModifyLessonAppointmentEvent(event: ModifyLessonAppointmentEvent) {
        // Past lessons cannot be changed, so their clicks are ignored.
        if (shouldShowPastLessons) return
        viewModel.onLessonAppointmentClicked(event.lessonId)
    }

    private fun hideAppointments() {
        val b = binding ?: return
        b.appointmentsList.invisible()
    }

    private fun hideViews(views: List<View>) {
        views.forEach { view -> view.gone() }
    }

    /**
     * Looks up the view of the adapter's last position, not the last visible one. For example,
     * with 5 items it checks position 4: if that row is laid out, it sends its on-screen bottom
     * edge; otherwise it sends a reset event only when shouldFireEvent is set. With 0 items,
     * position 0 has no view, so the reset event says to enable swipe refresh.
     */
    private fun RecyclerView.postRecyclerViewStatus(isScrolling: Boolean = false, shouldFireEvent: Boolean = false) {
        // Requires the LinearLayoutManager set in setupLessonsList; any other manager throws here.
        val layoutManager = layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = max((adapter?.itemCount ?: 0) - 1, 0)
        // True when the adapter is empty or the list is not VISIBLE.
        val shouldEnableVSwipeRefresh = (adapter?.itemCount ?: 0) <= 0 || visibility != View.VISIBLE
        val event = layoutManager.findViewByPosition(lastVisibleItemPosition)?.let { lastVisibleItemView: View ->
            val lastVisibleItemGlobalRect = Rect()
            lastVisibleItemView.getGlobalVisibleRect(lastVisibleItemGlobalRect)
            AppointmentsLastItemScrolledEvent(lastVisibleItemGlobalRect.bottom, isScrolling)
        } ?: kotlin.run {
            if (shouldFireEvent) {
                AppointmentsScrollResetEvent(shouldEnableVSwipeRefresh)
            } else {
                null
            }
        }

        // Dropped while paused, because the listener is null outside onResume..onPause.
        event?.let { appointmentsScrollEventsListener?.onEvent(it) }
    }

    private fun setupLessonsList() {
        binding?.appointmentsList?.run {
            layoutManager = LinearLayoutManager(context)
            adapter = getAppointmentsAdapter()
            addItemDecoration(LessonAppointmentsDecorator())
        }
    }

    override fun attachListeners() {
        super.attachListeners()
        // A pull first calls visualRefresh, then refreshData.
        binding?.swipeRefresh?.setOnRefreshListener {
            viewModel.visualRefresh()
            viewModel.refreshData()
        }

        // Attaches only if initListeners has already built the scroll listener.
        appointmentsScrollListener?.let { scrollListener ->
            binding?.appointmentsList?.addOnScrollListener(scrollListener)
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        internalAppointmentsEventListener = null

        appointmentsScrollListener?.let { scrollListener ->
            binding?.appointmentsList?.removeOnScrollListener(scrollListener)
        }
        // Also clears the refresh callback, so a pull after this point cannot reach the view
        // model.
        binding?.swipeRefresh?.setOnRefreshListener(null)
        appointmentsScrollListener = null
    }

    override fun clearReferences() {
        super.clearReferences()
        appointmentsAdapter?.clearReferences()
        appointmentsAdapter = null
        appointmentsScrollListener = null
        appointmentsScrollEventsListener = null
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        // Detaches the adapter from the RecyclerView before the binding reference is dropped.
        binding?.appointmentsList?.adapter = null
        binding = null
    }

    override fun initListeners() {
        super.initListeners()

        appointmentsScrollListener = object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the content fits without scrolling in either direction, a scroll-state
                // change still reports status, with the reset fallback enabled.
                if (!recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                    recyclerView.postRecyclerViewStatus(isScrolling = true, shouldFireEvent = true)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll step without the fallback, so only last-item events are
                // sent from here.
                recyclerView.postRecyclerViewStatus()
            }
        }
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = AppointmentsListBinding.bind(view)
    }

    override fun onPause() {
        super.onPause()
        appointmentsScrollEventsListener = null
    }

    override fun onResume() {
        super.onResume()
        // The scroll-event listener is attached only while resumed, and the current list status is
        // sent to it at once.
        appointmentsScrollEventsListener = appEventListener
        binding?.appointmentsList?.postRecyclerViewStatus(isScrolling = true, shouldFireEvent = true)
        // Data is reloaded on every resume, not only the first.
        viewModel.refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called before super so the view model knows the past or upcoming mode before whatever
        // setup and observers the base class starts there.
        viewModel.setupForPastLessonsOnly(shouldShowPastLessons)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Does nothing when the content cannot scroll. Otherwise it scrolls to the top and sends a
     * reset event that says whether the list is empty.
     */
    fun scrollListToTopIfNeeded() {
        binding?.appointmentsList?.let { list: RecyclerView ->
            if (list.canScrollVertically(-1) || list.canScrollVertically(1)) {
                list.smoothScrollToTop()
                appointmentsScrollEventsListener?.onEvent(AppointmentsScrollResetEvent((list.adapter?.itemCount ?: 0) == 0))
            }
        }
    }

    override fun setup() {
        super.setup()
        setupLessonsList()
    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.observeBookedLessonAppointments().observe(viewLifecycleOwner, Observer { appointments ->
            when {
                // Errors are checked before loading; the error state must carry a message and the
                // data state must carry data, or the !! throws.
                appointments.hasErrors() -> handleAppointmentsLoadError(appointments.message!!)
                appointments.isLoading() -> fadeInPageLoading()
                else -> {
                    handleLessonsAppointmentsResponse(appointments.data!!)
                }
            }
        })

        setupUIEventRouting()
    }

    override fun viewModel(): LessonAppointmentsViewModel {
        return ViewModelProvider(this, viewModelFactory).get(LessonAppointmentsViewModel::class.java)
    }

    private fun setupUIEventRouting() {
        // Dialog events come from the activity-scoped UIEventViewModel, so they are shared across
        // fragments; they are observed under TAG and passed on to this screen's view model.
        uiEventViewModel.observeDialogEvents().observeEvent(viewLifecycleOwner, TAG) { event ->
            viewModel.onDialogEvent(event)
        }
    }

    private fun stopPageLoading() {
        binding?.swipeRefresh?.isRefreshing = false
    }
}
