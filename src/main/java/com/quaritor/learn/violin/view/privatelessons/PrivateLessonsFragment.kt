/*
 * Shows the private-lessons screen: a header widget, schedule and contact call-to-action buttons,
 * and a two-tab pager of upcoming and past lesson appointments. The base fragment's lifecycle
 * hooks create listeners, bind the view, build the pager and tabs, attach click handlers, and
 * later release all of these. The screen view model feeds the header and button state through
 * LiveData observers, and the screen reloads its data on each resume. Scroll events from the
 * appointment lists move the single-lesson button's bottom margin so it sits just below the last
 * visible item.
 */
package com.quaritor.learn.violin.view.privatelessons

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.applyCTA
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.core.widgets.privatelessons.PLHeaderManageSchedule
import com.quaritor.learn.violin.view.core.widgets.privatelessons.PLHeaderReloadAvailability
import com.quaritor.learn.violin.view.core.widgets.privatelessons.PLHeaderReloadSubscription
import com.quaritor.learn.violin.view.core.widgets.privatelessons.PLHeaderScheduleClicked
import com.quaritor.learn.violin.view.core.widgets.privatelessons.PLHeaderScheduleLongClicked
import com.quaritor.learn.violin.view.events.UIEventViewModel
import com.quaritor.learn.violin.view.events.observeEvent
import com.quaritor.learn.violin.view.privatelessons.lessonappointments.AppointmentsLastItemScrolledEvent
import com.quaritor.learn.violin.view.privatelessons.lessonappointments.AppointmentsScrollResetEvent
import com.quaritor.learn.violin.view.privatelessons.lessonappointments.LessonAppointmentsTab
import com.quaritor.learn.violin.view.privatelessons.lessonappointments.PLLessonAppointmentsViewPagerAdapter
import com.quaritor.learn.violin.view.privatelessons.schedules.SchedulesDevMenuDialog
import com.quaritor.learn.violin.viewmodel.privatelessons.PrivateLessonsViewModel
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import app.ui.binding.PrivateLessonsBinding
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import logging.AppLogger

/**
 * Hooks inherited from BaseDaggerFragment run the setup and teardown; the pager only gets an
 * adapter if initListeners has already created scrollListener, and the tab listener is only
 * registered if it exists when setup runs.
 */
class PrivateLessonsFragment : BaseDaggerFragment<PrivateLessonsViewModel>() {
  /**
   * [AppEventListener] for the plHeader widget contained within this fragment
   */
  private var plHeaderEventsListener: AppEventListener? = null

  /**
   * Nulled in [clearViewBindings], reinitialized in [initViewBindings]
   */
  private var binding: PrivateLessonsBinding? = null

  /**
   * Nullified in [clearReferences]
   */
  private var viewPagerAdapter: PLLessonAppointmentsViewPagerAdapter? = null

  /**
   * Nullified in [clearListeners]
   */
  private var tabLayoutMediator: TabLayoutMediator? = null

  /**
   * Nullified in [clearListeners]
   */
  private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

  /**
   * Nullified in [clearReferences], reinitialized in [initListeners]
   */
  private var scrollListener: AppEventListener? = null

  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Scoped to the activity, so dialog events are shared with other screens; being lazy, it needs
   * viewModelFactory injected before first access.
   */
  private val uiEventViewModel: UIEventViewModel by lazy {
    ViewModelProvider(
      requireActivity(), viewModelFactory
    )[UIEventViewModel::class.java]
  }

  /**
   * Setup the tabs
   *
   * @param binding [PrivateLessonsBinding] the view binding
   */
  private fun setUpTabs(binding: PrivateLessonsBinding) {
    // setup tab layout w/ a mediator to handle the view pager
    tabLayoutMediator = TabLayoutMediator(
      binding.lessonsTabLayout, binding.lessonsViewPager
    ) { tab, position ->
      context?.let {
        // The custom view is only set when the fragment has a context; the tab listener below
        // casts customView and relies on it being set here.
        tab.customView = LessonAppointmentsTab(it).apply {
          setTabTitle(
            title = when (position) {
              // Position 0 gets the upcoming title and any other position gets the past title;
              // only position 0 starts marked as selected.
              0 -> this@PrivateLessonsFragment.resources.getString(R.string.title_upcoming_lessons) // upcoming requested
              else -> this@PrivateLessonsFragment.resources.getString(R.string.title_past_lessons) // past requested
            }, isSelectedTab = position == 0
          )
        }
      }
    }
    (tabLayoutMediator as TabLayoutMediator).attach()
    // Registered after attach so selection changes reach the custom tab views built by the
    // mediator.
    tabSelectedListener?.let { binding.lessonsTabLayout.addOnTabSelectedListener(it) }
  }

  /**
   * Setup the view pager and it's adapter
   *
   * @param binding [PrivateLessonsBinding]
   */
  private fun setUpViewPager(binding: PrivateLessonsBinding) {
    // Without a scroll listener no adapter is set, so initializeAppointmentsEventListener must
    // have run first.
    scrollListener?.let { plAppointmentsScrollListener ->
      binding.lessonsViewPager.apply {
        // Reuses the adapter kept from an earlier view, because clearViewBindings only detaches it
        // and clearReferences is what discards it.
        adapter = viewPagerAdapter ?: PLLessonAppointmentsViewPagerAdapter(
          parentFragment = this@PrivateLessonsFragment, scrollEventListener = plAppointmentsScrollListener
        ).also { viewPagerAdapter = it }
        // the pager does not save or restore its own state
        isSaveEnabled = false
      }
    }
  }

  override fun attachListeners() {
    super.attachListeners()

    binding?.ctaScheduleSingle?.setOnClickListener {
      viewModel.scheduleSingleLesson()
    }
    binding?.ctaScheduleRecurring?.setOnClickListener {
      viewModel.pickWeeklyLesson()
    }
    binding?.ctaContactUs?.setOnClickListener {
      viewModel.contactUsCTAClicked()
    }
    // The header listener is only wired when initializePLHeaderEventListener has run; otherwise
    // the header gets no event listener.
    plHeaderEventsListener?.let {
      binding?.plHeaderView?.setEventListener(it)
    }
  }

  override fun clearListeners() {
    super.clearListeners()
    // Detached before the fields are nulled so the tab layout stops following the pager; setUpTabs
    // builds a fresh mediator next time.
    tabLayoutMediator?.detach()
    tabSelectedListener?.let {
      binding?.lessonsTabLayout?.removeOnTabSelectedListener(it)
    }
    tabLayoutMediator = null
    tabSelectedListener = null

    binding?.ctaScheduleSingle?.setOnClickListener(null)
    binding?.ctaScheduleRecurring?.setOnClickListener(null)
    binding?.plHeaderView?.clearListeners()
    plHeaderEventsListener = null
  }

  override fun clearReferences() {
    super.clearReferences()
    // The adapter is told to drop its own references before this fragment forgets it.
    viewPagerAdapter?.clearReferences()
    viewPagerAdapter = null
    scrollListener = null
  }

  override fun clearViewBindings() {
    super.clearViewBindings()
    // The adapter is detached from the pager before the binding is dropped, so the pager no longer
    // holds it once this binding is released.
    binding?.lessonsViewPager?.adapter = null
    binding = null
  }

  /**
   * Creates every listener object; setup and attachListeners only use the ones that already exist.
   */
  override fun initListeners() {
    super.initListeners()
    initializeTabSelectedListener()
    initializeAppointmentsEventListener()
    initializePLHeaderEventListener()
  }

  override fun initViewBindings(view: View) {
    super.initViewBindings(view)
    binding = PrivateLessonsBinding.bind(view)
  }

  /**
   * Reloads the screen's data each time the fragment becomes visible again.
   */
  override fun onResume() {
    super.onResume()
    // Refresh the data
    viewModel.refreshData()
  }

  override fun setup() {
    super.setup()
    binding?.let { binding ->
      binding.ctaScheduleSingle.isSelected = true
      setUpViewPager(binding)
      setUpTabs(binding)
    }
  }

  override fun setupObservers() {
    super.setupObservers()

    viewModel.observeHeaderAvailabilityResource().observe(viewLifecycleOwner) {
      binding?.plHeaderView?.updateAvailableLessons(it)
    }

    viewModel.observeHeaderSubscriptionDetailsResource().observe(viewLifecycleOwner) {
      binding?.plHeaderView?.updateSubscriptionDetails(it)
    }

    viewModel.observeHeaderScheduleResource().observe(viewLifecycleOwner) {
      binding?.plHeaderView?.updateSchedule(it)
    }

    // A null CTA payload hides the single-lesson button; otherwise the CTA is applied and the
    // contact button takes the same visibility as the single-lesson button.
    viewModel.observeSingleLessonCTA().observe(viewLifecycleOwner) {
      val cta = it.data
      if (cta != null) {
        binding?.ctaScheduleSingle?.let { ctaScheduleSingle ->
          ctaScheduleSingle.applyCTA(cta)
          binding?.ctaContactUs?.visibility = ctaScheduleSingle.visibility
        }
      } else {
        binding?.ctaScheduleSingle?.let { ctaScheduleSingle ->
          ctaScheduleSingle.gone()
        }
      }
    }

    // Same handling as the single-lesson CTA, without touching the contact button.
    viewModel.observeRecurringCTA().observe(viewLifecycleOwner) {
      val cta = it.data
      if (cta != null) {
        binding?.ctaScheduleRecurring?.let { ctaScheduleRecurring ->
          ctaScheduleRecurring.applyCTA(cta)
        }
      } else {
        binding?.ctaScheduleRecurring?.let { ctaScheduleRecurring ->
          ctaScheduleRecurring.gone()
        }
      }
    }

    // Dialog results from the shared activity-scoped view model are passed to the screen view
    // model under this fragment's scope name.
    uiEventViewModel.observeDialogEvents().observeEvent(
      viewLifecycleOwner, scope = "PrivateLessonsFragment",
    ) { event ->
      viewModel.onDialogEvent(event)
    }
  }

  /**
   * The listener keeps its own margin animator, so a new event can cancel a running animation
   * before starting another.
   */
  private fun initializeAppointmentsEventListener() {
    scrollListener = object : AppEventListener {
      /**
       * Handle scroll events to move the cta button's bottom margin
       */
      override fun onEvent(event: Event) {
        // Events arriving after the binding is released are ignored.
        val safeBinding = binding ?: return
        // Margins are only adjusted while the single-lesson button is visible.
        if (safeBinding.ctaScheduleSingle.visibility != View.VISIBLE) return

        val safeContext = context ?: return
        // Lower and upper bounds of the button's bottom margin, from pxFromDp truncated to Int.
        val margin = safeContext.pxFromDp(CTA_MIN_BOTTOM_MARGIN).toInt()
        val maxMargin = safeContext.pxFromDp(CTA_MAX_BOTTOM_MARGIN).toInt()
        AppLogger.debug("jordan scroll event $event")

        when (event) {
          is AppointmentsLastItemScrolledEvent -> {
            val rect = Rect()
            // The top of this reference view is the furthest point the button can move down to.
            safeBinding.ctaScheduleOrGetMoreReference.getGlobalVisibleRect(rect)
            val ctaScheduleOrGetMoreReferenceTop = rect.top
            // ^^^ need this as end point for animation of cta button

            val itemViewBottom = event.lastViewBottom
            // Example with margin 16 and maxMargin 128: reference top 1000 and item bottom 900
            // gives distance 84 and target 100; item bottom 1100 gives distance 0 and target 16;
            // item bottom 500 gives target 128 after clamping.
            val distance = max(ctaScheduleOrGetMoreReferenceTop - itemViewBottom - margin, 0)
            val distancePlusMargin = min(margin + distance, maxMargin)
            // The event decides whether the change is animated or applied at once.
            if (event.shouldAnimate) animateMargins(
              safeBinding, distancePlusMargin
            ) else updateMargins(
              safeBinding, distancePlusMargin
            )
          }
          is AppointmentsScrollResetEvent -> {
            // The list is empty so use the max margin
            val start = if (event.isListEmpty) {
              // An empty list gets the largest margin, and a non-empty list resets to the
              // smallest.
              maxMargin
            } else {
              margin
            }
            animateMargins(safeBinding, start)
          }
        }
      }

      private var marginAnimator: ValueAnimator? = null

      /**
       * Get [ViewGroup.MarginLayoutParams]
       */
      private fun getCtaLayoutParams(binding: PrivateLessonsBinding): ViewGroup.MarginLayoutParams {
        // Throws if the button's layout params are not MarginLayoutParams.
        return binding.ctaScheduleSingle.layoutParams as ViewGroup.MarginLayoutParams
      }

      /**
       * Animate the margins of the [binding]'s CTA button
       *
       * @param binding [PrivateLessonsBinding] the view binding
       * @param distancePlusMargin [Int] the target bottom margin
       */
      private fun animateMargins(
        binding: PrivateLessonsBinding, distancePlusMargin: Int
      ) {
        // Any running animation is cancelled so two animators never write the same margin at once.
        marginAnimator?.cancel()
        val lp = getCtaLayoutParams(binding)
        // The start value falls back to 0 if the params are not margin params.
        val currentMargin = (binding.ctaScheduleSingle.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val animator = ValueAnimator.ofInt(currentMargin, distancePlusMargin).apply {
          // Each frame writes the margin into the shared params object and asks for a new layout
          // so the change shows.
          addUpdateListener { animation: ValueAnimator ->
            lp.bottomMargin = animation.animatedValue as Int
            binding.ctaScheduleSingle.requestLayout()
          }
        }
        // The animation runs for 200 ms.
        animator.duration = 200
        animator.start()
        marginAnimator = animator
      }

      /**
       * Update margins of the [binding]'s CTA button
       *
       * @param binding [PrivateLessonsBinding] the view binding
       * @param bottomMargin [Int] the new bottom margin
       */
      private fun updateMargins(binding: PrivateLessonsBinding, bottomMargin: Int) {
        // Cancelled first so a running animation cannot overwrite the margin set here.
        marginAnimator?.cancel()
        val lp = getCtaLayoutParams(binding)
        lp.bottomMargin = bottomMargin
        // Assigning the params back makes the view apply the new margin.
        binding.ctaScheduleSingle.layoutParams = lp
      }
    }
  }

  private fun initializePLHeaderEventListener() {
    plHeaderEventsListener = object : AppEventListener {
      override fun onEvent(event: Event) {
        when (event) {
          is PLHeaderReloadAvailability -> {
            viewModel.refreshAvailabilityClicked()
          }
          is PLHeaderReloadSubscription -> {
            viewModel.refreshSubscriptionClicked()
          }
          is PLHeaderScheduleClicked -> {
            // Tapping a schedule opens the dev menu only in non-production environments; in
            // production the tap does nothing.
            val env = EnvironmentProvider.getEnvironment()
            if (env != BuildEnvironment.production) {
              SchedulesDevMenuDialog(
                scheduleId = event.scheduleId,
              ).show(parentFragmentManager, "SubscriptionDevMenuDialog")
            }
          }
          is PLHeaderScheduleLongClicked -> {
            val env = EnvironmentProvider.getEnvironment()
            // Long-press flipping of the header is also limited to non-production environments.
            if (env != BuildEnvironment.production) {
              binding?.plHeaderView?.toggleFlipping()
            }
          }
          is PLHeaderManageSchedule -> viewModel.onManageSchedule(event.schedule)
        }
      }
    }
  }

  private fun initializeTabSelectedListener() {
    tabSelectedListener = object : TabLayout.OnTabSelectedListener {
      // Tapping the current tab again asks the adapter to scroll that tab's list to the top.
      override fun onTabReselected(tab: Tab) {
        scrollListToTopIfNeeded(tab.position)
      }

      override fun onTabSelected(tab: Tab) {
        // Selection state is forwarded to the custom tab view so its look follows the tab layout.
        getLessonAppointmentsTab(tab).setTabSelected(true)
      }

      override fun onTabUnselected(tab: Tab) {
        getLessonAppointmentsTab(tab).setTabSelected(false)
      }

      /**
       * Scroll the current list in the recycler to the top if needed
       */
      private fun scrollListToTopIfNeeded(
        tabPosition: Int
      ) {
        viewPagerAdapter?.scrollCurrentListToTopIfNeeded(tabPosition)
      }

      /**
       * Get [LessonAppointmentsTab] from its [tab]'s customView
       */
      private fun getLessonAppointmentsTab(tab: Tab): LessonAppointmentsTab {
        // Relies on setUpTabs having installed a LessonAppointmentsTab as the custom view, or the
        // cast throws.
        return tab.customView as LessonAppointmentsTab
      }
    }
  }

  override fun fragmentLayoutId(): Int {
    return R.layout.fragment_private_lessons
  }

  /**
   * Scoped to this fragment, unlike the activity-scoped UI event view model.
   */
  override fun viewModel(): PrivateLessonsViewModel {
    return ViewModelProvider(
      this, viewModelFactory
    )[PrivateLessonsViewModel::class.java]
  }

  companion object {
    const val TAG = "PrivateLessonsFragment"
    fun newInstance() = PrivateLessonsFragment()
    /**
     * Margin bounds in dp used by the scroll listener.
     */
    private const val CTA_MIN_BOTTOM_MARGIN = 8F
    private const val CTA_MAX_BOTTOM_MARGIN = 64F
  }
}
