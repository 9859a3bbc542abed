/*
 * Shows a teacher's profile, a calendar of open dates and times, a lesson-length choice and a
 * book-now button, all driven by LiveData from TeacherBookingViewModel. setup hands the schedule
 * frequency from the navigation arguments to the view model, and setupObservers subscribes to the
 * teacher resource, the calendar resource, the length index, the confirmation trigger, the button
 * state and shared dialog events. User input from the calendar, buttons, swipe refresh and the
 * confirmation dialog goes back to the view model. The three bindings exist only between
 * initViewBindings and clearViewBindings, so every view access uses safe calls and does nothing
 * outside that window.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherbooking

import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarDate
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.BufferingOverlayBinding
import app.ui.binding.ErrorRetryBinding
import app.ui.binding.TeacherDetailsBinding
import com.squareup.picasso.Picasso
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.safeLoad
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.dialogs.DialogNegativeEvent
import com.quaritor.learn.violin.view.core.dialogs.DialogPositiveEvent
import com.quaritor.learn.violin.view.core.dialogs.FullScreenOverlayDialog
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.widgets.calendar.DateSelectedEvent
import com.quaritor.learn.violin.view.core.widgets.calendar.TimeSelectedEvent
import com.quaritor.learn.violin.view.events.UIEventViewModel
import com.quaritor.learn.violin.view.events.observeEvent
import com.quaritor.learn.violin.viewmodel.privatelessons.TeacherBookingViewModel
import javax.inject.Inject
import logging.AppLogger

class TeacherBookingFragment : BaseDaggerFragment<TeacherBookingViewModel>() {
    companion object {
        private const val TAG = "TeacherBookingFragment"
        fun newInstance(): TeacherBookingFragment {
            return TeacherBookingFragment()
        }

        /**
         * Ties each lesson length to a position index: HALF is 0 and FULL is 1.
         */
        enum class LessonLengthSelection(val presentationIndex: Int) {
            HALF(0),
            FULL(1)
        }
    }

    /**
     * Nullable because the views exist only between initViewBindings and clearViewBindings; after
     * clearing, every binding?. call below does nothing.
     */
    private var binding: TeacherDetailsBinding? = null
    private var bufferingBinding: BufferingOverlayBinding? = null
    private var errorBinding: ErrorRetryBinding? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built once on first use and shared by the calendar widget and the confirmation dialog, so
     * events from both go through the same when in instantiateEventListener.
     */
    private val eventListener: AppEventListener by lazy {
        instantiateEventListener()
    }

    /**
     * Scoped to the activity rather than this fragment, so its dialog events are shared across the
     * activity; it reads viewModelFactory, so it must not be touched before injection.
     */
    private val uiEventViewModel: UIEventViewModel by lazy {
        val factory = viewModelFactory
        ViewModelProvider(requireActivity(), factory).get(UIEventViewModel::class.java)
    }

    /**
     * Shows the overlay with the booking text before notifying the view model; nothing here hides
     * it, only a later stopLoadingAnimation from one of the observers does.
     */
    private fun bookNow() {
        startLoadingAnimation(getString(R.string.loading_text_book_now))
        viewModel.bookingConfirmed()
    }

    private fun displayTeacherDetails(model: TeacherBookingModel) {
        binding?.let {
            Picasso.get()
                .safeLoad(model.profileImageUrl)
                .placeholder(R.drawable.placeholder_teacher_profile)
                .into(it.teacherProfile)
            it.description.text = model.description
            it.tvTitle.text = model.fullName
            val textViews = arrayOf(
                it.specialties1,
                it.specialties2,
                it.specialties3,
                it.specialties4
            )
            // All four slots are hidden first so slots filled by a longer earlier list do not stay
            // visible; with two specialties slots 3 and 4 stay gone, and with five the fifth is
            // dropped because getOrNull(4) is null.
            val views = textViews
                .asList()
            views.forEach { v -> v.gone() }
            model.specialtiesList.forEachIndexed { index, specialty ->
                views.getOrNull(index)?.let { v ->
                    v.setText(specialty)
                    v.visible()
                }
            }
            it.tvStudentReview.setSpannableText(model.studentReview)
            fadeContentIn()
            stopLoadingAnimation()
        }
    }

    /**
     * An error resource that still carries data keeps its dates but clears the times, while one
     * without data empties the whole calendar; the message is shown either way.
     */
    private fun errorCalendar(resource: Resource<TeacherCalendarModel>) {
        resource.data?.let { model ->
            showDatesWithTimeError(model.availableDates, resource.message)
        } ?: run {
            showFullCalendarError(resource.message)
        }
    }

    /**
     * The headline is always the fixed error string, while the detail comes from the resource
     * message.
     */
    private fun errorPage(message: String) {
        stopLoadingAnimation()
        fadeContentOut()
        errorBinding?.let {
            it.errorMessage.text = getString(R.string.error_loading_teacher)
            it.errorDetail.text = message
            it.errorGroup.visible()
            it.errorClickableView.alpha = 0.8f
        }
    }

    /**
     * Full opacity undoes the 0.25 dimming applied by fadeContentOut during loading and error
     * states.
     */
    private fun fadeContentIn() {
        binding?.let {
            it.teacherDetailsLayout?.apply {
                animate().alpha(1.0f)
            }
        }
    }

    private fun fadeContentOut() {
        binding?.let {
            it.teacherDetailsLayout?.apply {
                animate().alpha(0.25f)
            }
        }
    }

    /**
     * After a time is picked, the page scrolls to the bottom only if it can still scroll down;
     * posting the scroll runs it after the current frame's work, so pending layout changes are
     * included.
     */
    private fun handleTimeSelected(id: String) {
        viewModel.handleTimeSelected(id)
        binding?.let { binding ->
            binding.teacherDetailsLayout?.apply {
                if (canScrollVertically(1)) {
                    post { fullScroll(View.FOCUS_DOWN) }
                }
            }
        }
    }

    private fun hideError() {
        errorBinding?.let { binding ->
            binding.errorGroup.gone()
        }
    }

    /**
     * Passing "" rather than null clears any earlier overlay text, such as the booking message,
     * because null leaves the old text in place.
     */
    private fun loadingPage() {
        hideError()
        fadeContentOut()
        startLoadingAnimation("")
    }

    private fun observeBookNowButton() {
        with(viewModel) {
            getBookedNowButtonEnabled().observe(viewLifecycleOwner) { isEnabled ->
                binding?.ctaBookNow?.isEnabled = isEnabled
            }
            getBookedNowButtonText().observe(viewLifecycleOwner) { text ->
                binding?.ctaBookNow?.text = text
            }
        }
    }

    /**
     * The calendar has its own loading state in the widget, so the full-page overlay is hidden
     * after every emission, even a loading one.
     */
    private fun observeForTeacherCalendarDetails() {
        viewModel.apply {
            getTeacherCalendarResource().observe(viewLifecycleOwner) { resource ->
                when {
                    resource.isLoading() -> {
                        loadCalendar()
                    }
                    resource.hasErrors() -> {
                        errorCalendar(resource)
                    }
                    else -> updateCalendar(resource.data!!)
                }
                stopLoadingAnimation()
            }
            getCalendarHeader().observe(viewLifecycleOwner) { text ->
                binding?.headingSchedule?.text = text
            }
        }
    }

    /**
     * Without arguments or without a frequency in them, the schedule falls back to UNSPECIFIED, so
     * setupSchedule is called exactly once either way.
     */
    private fun passFrequency() {
        val args =
            arguments?.let { TeacherBookingFragmentArgs.fromBundle(it) }
        args?.scheduleFrequency?.let {
            viewModel.setupSchedule(it)
        } ?: viewModel.setupSchedule(RecurringScheduleFrequency.UNSPECIFIED)
    }

    private fun removeLessonLengthSelection() {
        binding?.lengthSelection?.gone()
        binding?.headingLength?.gone()
    }

    private fun showDatesWithTimeError(
        dates: List<CalendarDate>,
        message: String?
    ) {
        binding?.calendarWidget?.setDates(dates)
        binding?.calendarWidget?.setTimes(listOf(), listOf(), listOf())
        binding?.calendarWidget?.updateVisibilities(message = message)
    }

    private fun showFullCalendarError(message: String?) {
        binding?.calendarWidget?.setDates(listOf())
        binding?.calendarWidget?.setTimes(listOf(), listOf(), listOf())
        binding?.calendarWidget?.updateVisibilities(message = message)
    }

    private fun showLessonLength() {
        binding?.lengthSelection?.visible()
        binding?.headingLength?.visible()
    }

    /**
     * A null message keeps whatever text the overlay showed last; only a non-null value replaces
     * it.
     */
    private fun startLoadingAnimation(message: String? = null) {
        bufferingBinding?.let { binding ->
            binding.bufferingView.playAnimation()
            message?.let {
                binding.bufferingText.text = it
            }
            binding.bufferingGroup.visible()
            binding.bufferingBackground.visible()
        }
    }

    private fun stopLoadingAnimation() {
        bufferingBinding?.let { binding ->
            binding.bufferingView.cancelAnimation()
            binding.bufferingGroup.gone()
            binding.bufferingBackground.gone()
        }
    }

    /**
     * The widget is told it is refreshing before new dates and times arrive, then
     * updateVisibilities runs without a message to show the success state.
     */
    private fun updateCalendar(model: TeacherCalendarModel) {
        with(binding) {
            this?.calendarWidget?.notifyRefreshingCalendar()
            this?.calendarWidget?.apply {
                setDates(model.availableDates)
                setTimes(
                    model.availableTimesMorning,
                    model.availableTimesAfternoon,
                    model.availableTimesEvening
                )
                updateVisibilities()
            }
        }
    }

    /**
     * Swipe refresh and the retry button both reload the teacher and the calendar data, but only
     * swipe refresh also dims the page and shows the overlay first.
     */
    override fun attachListeners() {
        super.attachListeners()
        with(binding) {
            // When the fragment is detached, activity is null and the tap only logs an error.
            this?.navigationBack?.setOnClickListener {
                activity?.apply {
                    onBackPressed()
                } ?: AppLogger.error("Where am I, not attached to any parent?")
            }
            this?.ctaBookNow?.setOnClickListener { handleBookNowTapped() }
            this?.calendarWidget?.setEventListener(eventListener)
            this?.swipeRefresh?.setOnRefreshListener {
                AppLogger.debug("swipe on refresh")
                loadingPage()
                viewModel.refreshTeacher()
                viewModel.refreshData()
            }
        }
        errorBinding?.retryButton?.setOnClickListener {
            viewModel.refreshTeacher()
            viewModel.refreshData()
        }
        binding?.halfHourLesson?.setOnClickListener { viewModel.halfHourSelected() }
        binding?.hourLongLesson?.setOnClickListener { viewModel.hourLongSelected() }
    }

    /**
     * Removes each listener set in attachListeners so no callback holds or touches the views after
     * teardown.
     */
    override fun clearListeners() {
        super.clearListeners()
        with(binding) {
            this?.navigationBack?.setOnClickListener(null)
            this?.ctaBookNow?.setOnClickListener(null)
            this?.calendarWidget?.clearListeners()
            this?.swipeRefresh?.setOnRefreshListener(null)
        }
        errorBinding?.retryButton?.setOnClickListener(null)
        with(binding) {
            this?.halfHourLesson?.setOnClickListener(null)
            this?.hourLongLesson?.setOnClickListener(null)
        }
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
        bufferingBinding = null
        errorBinding = null
    }

    @LayoutRes
    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_teacher_booking
    }

    /**
     * All three bindings are bound to the same root view. The overlay background is shown and its
     * text emptied from the start, so the page stays covered until a result arrives.
     */
    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = TeacherDetailsBinding.bind(view)
        bufferingBinding = BufferingOverlayBinding.bind(view)
        bufferingBinding?.bufferingBackground?.visible()
        bufferingBinding?.bufferingText?.text = ""
        errorBinding = ErrorRetryBinding.bind(view)
    }

    override fun setup() {
        super.setup()
        passFrequency()
    }

    /**
     * Each observer is bound to viewLifecycleOwner, so these subscriptions end when the view is
     * destroyed.
     */
    override fun setupObservers() {
        super.setupObservers()
        observeLessonLengthSelection()
        observeForTeacherDetails()
        observeForTeacherCalendarDetails()
        observeConfirmationTrigger()
        observeBookNowButton()
        observeUIEvents()
    }

    /**
     * Scoped to this fragment, unlike uiEventViewModel, which is shared with the activity.
     */
    override fun viewModel(): TeacherBookingViewModel {
        return ViewModelProvider(this, viewModelFactory)[TeacherBookingViewModel::class.java]
    }

    private fun bookConfirmationCanceled() {
        viewModel.bookingCanceled()
    }

    private fun handleBookNowTapped() {
        viewModel.bookNowTapped()
    }

    private fun handleDateSelected(id: String) {
        viewModel.handleDateSelected(id)
    }

    /**
     * Only these four event types are handled; any other event reaching the listener is ignored.
     */
    private fun instantiateEventListener(): AppEventListener {
        return object : AppEventListener {
            override fun onEvent(event: Event) {
                when (event) {
                    is DateSelectedEvent -> {
                        handleDateSelected(event.dateId)
                    }
                    is TimeSelectedEvent -> {
                        handleTimeSelected(event.timeId)
                    }
                    is DialogPositiveEvent -> {
                        bookNow()
                    }
                    is DialogNegativeEvent -> {
                        bookConfirmationCanceled()
                    }
                }
            }
        }
    }

    private fun loadCalendar() {
        binding?.calendarWidget?.notifyRefreshingCalendar()
    }

    /**
     * A new dialog is shown on each true emission. Because it is not cancelable, it closes only
     * through its buttons, whose events come back through eventListener to bookNow or
     * bookConfirmationCanceled.
     */
    private fun observeConfirmationTrigger() {
        viewModel.observeConfirmationTrigger().observe(viewLifecycleOwner) {
            if (it) {
                FullScreenOverlayDialog(viewModel.getBookingConfirmationViewModel()).apply {
                    setListener(eventListener)
                    isCancelable = false
                    show(this@TeacherBookingFragment.childFragmentManager, "BookNowConfirmationDialog")
                }
            }
        }
    }

    /**
     * Drives the whole page state from one resource. The swipe indicator is reset after every
     * emission, including a loading one, because the buffering overlay takes over as the progress
     * signal.
     */
    private fun observeForTeacherDetails() {
        viewModel.getTeacherBookingResource().observe(viewLifecycleOwner) { resource ->
            when {
                resource.isLoading() -> {
                    loadingPage()
                }
                resource.hasErrors() -> {
                    // An error resource is taken to carry a message; a null message throws here.
                    errorPage(resource.message!!)
                }
                else -> displayTeacherDetails(resource.data!!)
            }
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    /**
     * An error hides the length selector entirely. Otherwise the index, defaulting to 0 when
     * missing, picks the child to check, so 1 checks the second child. An index outside the
     * group's children gives null from getChildAt and nothing is checked.
     */
    private fun observeLessonLengthSelection() {
        viewModel.getLessonLengthSelectionIndex().observe(viewLifecycleOwner) { resource ->
            if (resource.hasErrors()) {
                removeLessonLengthSelection()
            } else {
                showLessonLength()
                val selected = resource.data ?: 0
                val button = binding?.lengthSelection?.getChildAt(selected)
                button?.let {
                    binding?.lengthSelection?.check(it.id)
                }
            }
        }
    }

    /**
     * Dialog events from the activity-wide UIEventViewModel are passed straight on to this
     * screen's view model under the "TeacherBooking" key.
     */
    private fun observeUIEvents() {
        uiEventViewModel.observeDialogEvents().observeEvent(
            viewLifecycleOwner,
            "TeacherBooking"
        ) { event ->
            viewModel.onDialogEvent(event)
        }
    }
}
