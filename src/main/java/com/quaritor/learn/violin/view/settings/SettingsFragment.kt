/*
 * Builds the settings screen: it mirrors account, subscription, calendar, version and loading
 * state from SettingsViewModel into views, and turns clicks, pull-to-refresh and dialog answers
 * into view-model calls. The BaseDaggerFragment hooks drive it. initViewBindings sets the nullable
 * binding that every other member reads through safe calls. attachListeners and setupObservers
 * wire the main screen, setupDevComponents reveals and wires the developer menu, and
 * clearListeners and clearViewBindings undo that wiring. Observers are tied to viewLifecycleOwner,
 * so updates stop with the view, and an activity-scoped UIEventViewModel feeds dialog events back
 * into the settings view model.
 */
package com.quaritor.learn.violin.view.settings

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.onSubmit
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.events.UIEventViewModel
import com.quaritor.learn.violin.view.events.observeEvent
import com.quaritor.learn.violin.viewmodel.SettingsViewModel
import util.hideLauncher
import util.openIntercomHome
import javax.inject.Inject
import app.ui.binding.DevMenuBinding
import app.ui.binding.SettingsBinding
import app.ui.binding.SimulateCourseDialogBinding
import app.ui.binding.SimulateLessonBinding

class SettingsFragment : BaseDaggerFragment<SettingsViewModel>() {

    /**
     * Null before initViewBindings and after clearViewBindings; every access goes through ?., so
     * listener or observer code running outside that window does nothing instead of throwing.
     */
    private var binding: SettingsBinding? = null

    /**
     * Recomputed from binding on each read rather than cached, so it becomes null together with
     * binding and never holds a stale nested binding.
     */
    private val devMenuBinding: DevMenuBinding?
        get() = binding?.devMenu

    /**
     * Read by both viewModel() and uiEventViewModel; touching it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so the instance is shared with other fragments of the same activity;
     * lazy means the factory is read only at first use, not when the fragment is constructed.
     */
    private val uiEventViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[UIEventViewModel::class.java]
    }

    override fun fragmentLayoutId(): Int = R.layout.fragment_settings

    /**
     * Each helper below silently attaches nothing while binding is null, so this hook depends on
     * initViewBindings having already run.
     */
    override fun attachListeners() {
        super.attachListeners()

        setupAccountCTA()
        setupIntercom()
        attachFAQsListener()
        attachPrivacyPolicyListener()
        attachTermsListener()
        attachManagementListener()
        attachUpgradeListener()
        attachRefreshListener()
        attachCalendarListener()
    }

    private fun attachCalendarListener() {
        binding?.calendar?.setOnClickListener { getViewModel().onCalendarSubClicked() }
    }

    /**
     * Setting listeners to null drops lambdas that capture this fragment and its view model from
     * views that may outlive it.
     */
    override fun clearListeners() {
        super.clearListeners()

        binding?.accountCta?.setOnClickListener(null)
        binding?.contact?.setOnClickListener(null)

        binding?.apply {
            faq .setOnClickListener(null)
            privacyPolicy?.setOnClickListener(null)
            terms?.setOnClickListener(null)

            swipeRefresh?.setOnRefreshListener(null)
            manageSubscription?.setOnClickListener(null)
            upgradeSubscription?.setOnClickListener(null)
            calendar?.setOnClickListener(null)
        }

        // The developer menu lives in a nested binding, so its listeners are removed by a separate
        // helper.
        clearDevMenuListeners()
    }

    override fun clearViewBindings() {
        super.clearViewBindings()

        // After this, devMenuBinding also yields null, so every later ?. chain short-circuits.
        binding = null
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)

        // bind attaches to the view already inflated from fragmentLayoutId instead of inflating a
        // new one.
        binding = SettingsBinding.bind(view)
    }

    override fun setupDevComponents() {
        super.setupDevComponents()

        // The developer menu root is made visible only here; without this hook it keeps the
        // visibility set by the layout.
        showDevMenu()
        setupContentSideChangeListener()
        observeContentSideSelection()
        observeContentVersion()
        observeAutoPlay()

        observeStage()
        setupStageSideChangeListener()

        setupOnboardingReset()

        setupContentSimulation()

        attachInAppLinkSubmitListener()
    }

    override fun setupObservers() {
        super.setupObservers()

        observeName()
        observeEmail()
        observeStudentDetailsVisibility()
        observeAccountCta()
        observeCalendar()

        observeLoading()
        observeLogOutConfirmation()
        observeDeviceAudioId()
        observeVersionName()
        observeManagementUrl()
        observeUpgradeCta()

        observeUiEvents()
    }

    /**
     * Scoped to this fragment, unlike uiEventViewModel, so it is not shared with sibling
     * fragments.
     */
    override fun viewModel(): SettingsViewModel =
        ViewModelProvider(this, viewModelFactory)[SettingsViewModel::class.java]

    private fun showDevMenu() {
        devMenuBinding?.root?.visible()
    }

    private fun setupContentSideChangeListener() {
        // RadioGroup reports the id of the newly checked child, or -1 when the selection is
        // cleared, and the id is forwarded unchanged.
        devMenuBinding?.contentSideGroup?.setOnCheckedChangeListener { _, id ->
            getViewModel().selectedContentSideChildId(id)
        }
    }

    private fun observeAccountCta() {
        getViewModel().observeAccountCta().observe(viewLifecycleOwner) {
            binding?.accountCta?.setText(it)
        }
    }

    private fun attachFAQsListener() {
        binding?.faq?.setOnClickListener { getViewModel().launchFAQs() }
    }

    private fun attachPrivacyPolicyListener() {
        binding?.privacyPolicy
            ?.setOnClickListener { getViewModel().viewPrivacyPolicy() }
    }

    private fun attachTermsListener() {
        binding?.terms?.setOnClickListener { getViewModel().viewTerms() }
    }

    private fun attachManagementListener() {
        binding?.manageSubscription
            ?.setOnClickListener { getViewModel().manageSubscriptionClicked() }
    }

    private fun attachUpgradeListener() {
        binding?.upgradeSubscription
            ?.setOnClickListener { getViewModel().upgradeClicked() }
    }

    private fun observeContentVersion() {
        getViewModel().observeContentVersion().observe(viewLifecycleOwner) {
            devMenuBinding?.contentVersion?.text = it
        }
    }

    private fun observeAutoPlay() {
        getViewModel().observeAutoPlay()
            .observe(viewLifecycleOwner) { devMenuBinding?.exerciseAutoPlay?.isChecked = it }

        devMenuBinding?.exerciseAutoPlay?.setOnCheckedChangeListener { _, isChecked ->
            getViewModel().setAutoPlayMode(isChecked)
        }
    }

    private fun observeStage() {
        getViewModel().observeSelectedContentStage().observe(viewLifecycleOwner) {
            // check() fires the group's change listener when the checked child changes, so a stage
            // pushed by the view model is reported back through selectedContentStageChildId.
            devMenuBinding?.contentStageGroup?.check(it)
        }
    }

    private fun setupStageSideChangeListener() {
        devMenuBinding?.contentStageGroup?.setOnCheckedChangeListener { _, id ->
            getViewModel().selectedContentStageChildId(id)
        }
    }

    private fun setupOnboardingReset() {
        // Only a long press triggers the reset, so a short tap does nothing; returning true
        // consumes the event so no ordinary click follows.
        devMenuBinding?.resetOnboarding?.setOnLongClickListener {
            getViewModel().onboardingReset()
            Toast.makeText(it.context, "Onboarding Reset!", Toast.LENGTH_SHORT).show()
            true
        }
    }

    private fun attachRefreshListener() {
        // The view model is asked for visualRefresh before refreshData; the spinner is switched
        // off right after both calls return, without waiting for any result.
        binding?.swipeRefresh?.setOnRefreshListener {
            getViewModel().visualRefresh()
            getViewModel().refreshData()
            binding?.swipeRefresh?.isRefreshing = false
        }

    }

    companion object {
        private const val TAG = "SettingsFragment"
        fun newInstance(): SettingsFragment = SettingsFragment()
    }

    private fun observeDeviceAudioId() {
        getViewModel().observeDeviceAudioId().observe(viewLifecycleOwner) {
            binding?.deviceAudioId?.text = it
        }
    }

    private fun observeLogOutConfirmation() {
        getViewModel().observeLogOutConfirmationTrigger().observe(viewLifecycleOwner) {
            // False emissions do nothing; each true emission opens a new dialog.
            if (it) showLogoutConfirmationDialog()
        }
    }

    private fun observeLoading() {
        getViewModel().observeLoadingOverlayVisibility().observe(viewLifecycleOwner) {
            // INVISIBLE keeps the overlay's layout space while hidden, and the animation is paused
            // rather than left running behind the hidden container.
            binding?.overlayBuffering?.container?.setVisibility(it, InvisibilityMode.INVISIBLE)

            if (it) binding?.overlayBuffering?.bufferingAnimation?.playAnimation()
            else binding?.overlayBuffering?.bufferingAnimation?.pauseAnimation()
        }
    }

    private fun observeCalendar() {
        getViewModel().observeCalendarAvailability().observe(viewLifecycleOwner) {
            // GONE collapses the calendar row so the rows below close up when it is unavailable.
            binding?.calendar?.setVisibility(it, InvisibilityMode.GONE)
        }
    }

    private fun observeName() {
        getViewModel().observeStudentName().observe(viewLifecycleOwner) {
            binding?.name?.text = it
        }
    }

    private fun observeManagementUrl() {
        // A null data value or -1 leaves the chain null, so the elvis branch hides the button; any
        // other value is passed to setText and the button is shown. Example: data -1 gives takeIf
        // null, then gone().
        getViewModel().observeManageSubs().observe(viewLifecycleOwner) { res ->
            res.data
                ?.takeIf { it != -1 }
                ?.let {
                    binding?.manageSubscription?.setText(it)
                    binding?.manageSubscription?.let { view -> view.visible() }
                }
                ?: binding?.manageSubscription?.gone()
        }
    }

    private fun observeUpgradeCta() {
        // Only visibility depends on the value here; unlike the management button, the value
        // itself is never displayed.
        getViewModel().observeUpgradeSubsVisibility().observe(viewLifecycleOwner) { res ->
            res
                .data
                ?.takeIf { it != -1 }
                ?.let {
                    binding?.upgradeSubscription?.visible()
                } ?: binding?.upgradeSubscription?.gone()
        }
    }

    private fun observeEmail() {
        getViewModel().observeStudentEmail().observe(viewLifecycleOwner) {
            binding?.email?.text = it
        }
    }

    private fun observeStudentDetailsVisibility() {
        getViewModel().observeStudentDetailsVisibility().observe(viewLifecycleOwner) {
            // Name and email share one visibility flag, so they always show or hide together.
            binding?.name?.let { n ->
                n.setVisibility(it, InvisibilityMode.GONE)
            }

            binding?.email?.let { n ->
                n.setVisibility(it, InvisibilityMode.GONE)
            }
        }
    }

    private fun observeVersionName() {
        getViewModel().observeVersionName().observe(viewLifecycleOwner) {
            binding?.version?.text = it
        }
    }

    private fun setupAccountCTA() {
        binding?.accountCta?.setOnClickListener { getViewModel().accountCtaClicked() }
    }

    /**
     * hideLauncher runs each time listeners are attached, before the contact button gets its
     * handler.
     */
    private fun setupIntercom() = run {
        hideLauncher()

        binding?.contact?.setOnClickListener { openIntercomHome() }
    }

    private fun showLogoutConfirmationDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setPositiveButton(R.string.settings_confirm_logout_positive) { _, _ ->
            getViewModel().logoutConfirmed()
        }
        builder.setMessage(R.string.settings_confirm_logout)
        builder.setNegativeButton(R.string.settings_confirm_logout_negative) { dialog, _ ->
            getViewModel().logoutCancelled()
            dialog.dismiss()
        }
        // Back presses and outside taps cannot close the dialog, so it ends only through one of
        // the two buttons, each of which reports the choice to the view model.
        builder.setCancelable(false)
        builder.create().show()
    }

    // region Content Simulation
    private fun setupContentSimulation() {
        simulateCourseSetup()
        simulateLessonSetup()
        simulateProgress()
    }

    @SuppressLint("InflateParams")
    private fun simulateCourseSetup() {
        devMenuBinding?.simulateCourse?.setOnClickListener {
            // activity?.also makes the click a no-op when the fragment is no longer attached.
            activity?.also { activity ->
                val layoutInflater = requireActivity().layoutInflater
                val simulateCourseDialogBinding = SimulateCourseDialogBinding.inflate(layoutInflater, null, false)
                // Preselects the add option, so Done adds unless the user switches to remove.
                simulateCourseDialogBinding.addDeleteCourse.check(R.id.addCourse)
                val builder = AlertDialog.Builder(activity)
                builder.setMessage("Add/Remove Course (On Device)")
                builder.setView(simulateCourseDialogBinding.root)
                builder.setNegativeButton("Cancel") { dialog, _ ->
                    dialog.cancel()
                }
                builder.setPositiveButton("Done") { dialog, _ ->
                    val levelNumber: Int = simulateCourseDialogBinding.levelNumber.text.toString().toIntOrNull() ?: return@setPositiveButton
                    // true means add; the other radio option yields false, which asks the view
                    // model to remove.
                    val idToAdd: Boolean = simulateCourseDialogBinding.addCourse.isChecked
                    getViewModel().addOrRemoveCourseInLevel(levelNumber, idToAdd)
                    dialog.dismiss()
                }
                builder.show()
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun simulateLessonSetup() {
        devMenuBinding?.simulateLesson?.setOnClickListener {
            activity?.also { activity ->
                val layoutInflater = requireActivity().layoutInflater
                val simulateLessonBinding = SimulateLessonBinding.inflate(layoutInflater, null, false)
                simulateLessonBinding.addDeleteGroup.check(R.id.addLesson)
                val builder = AlertDialog.Builder(activity)
                builder.setMessage("Add/Remove Lesson (Dn Device)")
                builder.setView(simulateLessonBinding.root)
                builder.setNegativeButton("Cancel") { dialog, _ ->
                    dialog.cancel()
                }
                builder.setPositiveButton("Done") { dialog, _ ->
                    val levelNumber: Int = simulateLessonBinding.levelNumberInput.text.toString().toIntOrNull() ?: return@setPositiveButton
                    // Both level and course must parse as integers, otherwise nothing is sent.
                    val courseNumber: Int = simulateLessonBinding.courseNumberInput.text.toString().toIntOrNull() ?: return@setPositiveButton
                    // true adds a lesson to the given course in the given level; false removes
                    // one.
                    val addingNotDeleting: Boolean = simulateLessonBinding.addLessonButton.isChecked
                    getViewModel().addOrRemoveLessonFromCourseInLevel(levelNumber, courseNumber, addingNotDeleting)
                    dialog.dismiss()
                }
                builder.show()
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun simulateProgress() {
        devMenuBinding?.simulateProgress?.setOnClickListener {
            activity?.also { activity ->
                val layoutInflater = requireActivity().layoutInflater
                // Reuses the lesson dialog layout only for its level and course inputs; its
                // add/delete group is neither preset nor read here.
                val simulateLessonBinding = SimulateLessonBinding.inflate(layoutInflater, null, false)
                val builder = AlertDialog.Builder(activity)
                builder.setMessage("Simulate Course Progress (Not Synced)")
                builder.setView(simulateLessonBinding.root)
                builder.setNegativeButton("Cancel") { dialog, _ ->
                    dialog.cancel()
                }
                builder.setPositiveButton("Done") { dialog, _ ->
                    val levelNumber: Int = simulateLessonBinding.levelNumberInput.text.toString().toIntOrNull() ?: return@setPositiveButton
                    val courseNumber: Int = simulateLessonBinding.courseNumberInput.text.toString().toIntOrNull() ?: return@setPositiveButton
                    // Unlike the add/remove dialogs, this path has no direction choice and always
                    // calls completeCourse.
                    getViewModel().completeCourse(levelNumber, courseNumber)
                    dialog.dismiss()
                }
                builder.show()
            }
        }
    }
    // endregion

    private fun attachInAppLinkSubmitListener() {
        devMenuBinding?.inAppLink?.onSubmit {
            // The text is read at submit time, so whatever the field holds then is sent; a null
            // text sends nothing.
            devMenuBinding?.inAppLink?.text?.toString()?.let { getViewModel().submitUrl(it) }
        }
    }

    private fun observeContentSideSelection() {
        getViewModel().observeSelectedContentRadioButtonResource().observe(viewLifecycleOwner) {
            devMenuBinding?.contentSideGroup?.check(it)
        }
    }

    private fun clearDevMenuListeners() {
        devMenuBinding?.contentSideGroup?.setOnCheckedChangeListener(null)
        devMenuBinding?.contentStageGroup?.setOnCheckedChangeListener(null)
        devMenuBinding?.exerciseAutoPlay?.setOnCheckedChangeListener(null)
        devMenuBinding?.resetOnboarding?.setOnLongClickListener(null)
        // Reached through binding directly, which is the same nested binding devMenuBinding
        // returns.
        binding?.devMenu?.inAppLink?.setOnEditorActionListener(null)
    }

    private fun observeUiEvents() {
        // Events come from the activity-scoped model but are delivered only while this fragment's
        // view lifecycle is active, and each one is forwarded to onDialogEvent.
        uiEventViewModel
            .observeDialogEvents()
            .observeEvent(viewLifecycleOwner, "Settings") { getViewModel().onDialogEvent(it) }
    }
}
