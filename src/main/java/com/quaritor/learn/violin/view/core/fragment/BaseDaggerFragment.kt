/*
 * Gives Dagger-injected fragments a shared lifecycle. The subclass's view model is created lazily
 * and initialized with a saved componentId when one exists. Subclass hooks run in a fixed order.
 * onViewCreated records onboarding progress from the navigation label, wires listeners, defers
 * binding and observer setup to a posted runnable, and registers a back callback. The componentId
 * is written in onSaveInstanceState and read back in onViewStateRestored, so a recreated view
 * model keeps the same identity. Teardown nulls listeners and bindings in onDestroyView and
 * releases references in onDestroy.
 */
package com.quaritor.learn.violin.view.core.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.navigation.fragment.findNavController
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.model.state.setString
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import dagger.android.support.DaggerFragment
import logging.AppLogger

/**
 * Base Class that injects the Dagger DI Graph
 * along with common life-cycle functions app wide
 * and common functionalities.
 *
 * @param T Type Parameter implementation of a [BaseViewModel]
 */
abstract class BaseDaggerFragment<T : BaseViewModel> : DaggerFragment() {

    /**
     * Set from outside through setEventListener and nulled in clearListeners on every
     * onDestroyView, so it must be set again for each new view.
     */
    protected var appEventListener: AppEventListener? = null

    private var referencesCleared = false
    /**
     * The abstract viewModel() runs once, on first access, and the result is cached; it is not
     * called while the fragment is being constructed.
     */
    private val viewModelDelegate = lazy { viewModel() }

    protected val viewModel: T
        /**
         * The JvmName avoids a JVM signature clash between this property's getter and the explicit
         * getViewModel() below.
         */
        @JvmName("viewModelValue") get() = viewModelDelegate.value

    protected fun getViewModel(): T = viewModel

    private fun initViewModel(bundle: Bundle? = null) {
        AppLogger.log("mariah initViewModel, with bundle= $bundle")
        (bundle?.getString("componentId") ?: arguments?.getString("componentId"))?.let {
            AppLogger.log("Initializing viewmodel with componentId: $it")
            viewModel.initViewModelWithUniqueId(it)
        } ?: viewModel.initViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        saveDestinationLabel()
        // A restored fragment is initialized in onViewStateRestored with the saved bundle instead,
        // so a fresh start is the only case handled here.
        if (savedInstanceState == null) {
            initViewModel()
        }
        initListeners()
        postViewSetups(view)
        addBackPressedCallback()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds it.
        return view ?: inflater.inflate(fragmentLayoutId(), container, false)
    }

    @LayoutRes
    abstract fun fragmentLayoutId(): Int

    protected open fun setup() {
        // Optional
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            AppLogger.log("onViewStateRestored")
            initViewModel(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // No componentId is written when the identifier is null, so restoring then falls back to
        // arguments or plain initialization.
        viewModel.uniqueIdentifier?.let {
            outState.putString("componentId", it)
        }
    }

    private fun saveDestinationLabel() {
        // Returns silently when the fragment has no activity or no NavController, because
        // findNavController throws IllegalStateException outside a navigation host.
        val safeContext = activity?.applicationContext ?: return
        val navController = try {
            findNavController()
        } catch (notFoundException: IllegalStateException) {
            return
        }
        // For example, "label_onboarding_login" is stored as the saved onboarding state, while
        // "label_onboarding_welcome" is stored and also sets PLACEMENT to true.
        navController.currentDestination?.label?.toString()?.let { label ->
            if (isOnboardingScreen(label)) {
                saveOnboardingState(safeContext, label)
            }
        }
    }

    private fun isCurrentDestinationEndOfOnboarding(onboardingLabel: String): Boolean {
        return when (onboardingLabel) {
            "label_onboarding_welcome" -> true
            else -> false
        }
    }

    private fun markOnboardingAsComplete() {
        // Nothing is persisted when the fragment has no context.
        context?.let {
            it.setBoolean(QuaritorPersistenceKey.PLACEMENT, true)
        }
    }

    private fun saveOnboardingState(context: Context, onboardingDstinationLabel: String) {
        AppLogger.log("save onboarding destination label $onboardingDstinationLabel")
        context.setString(QuaritorPersistenceKey.ONBOARDING_SAVED_STATE, onboardingDstinationLabel)
        if (isCurrentDestinationEndOfOnboarding(onboardingDstinationLabel)) {
            markOnboardingAsComplete()
        }
    }

    private fun isOnboardingScreen(destinationLabel: String): Boolean {
        return when (destinationLabel) {
            "label_onboarding_leads" -> true
            "label_onboarding_login" -> true
            "label_onboarding_attribution" -> true
            "label_fragment_intro" -> true
            "label_onboarding_welcome" -> true
            else -> false
        }
    }


    private fun setupDevIfPossible() {
        // Dev components are set up for every environment except production.
        if (EnvironmentProvider.getEnvironment() != BuildEnvironment.production) {
            setupDevComponents()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearListeners()
        clearViewBindings()
    }

    override fun onDestroy() {
        // Subclass references are released before super.onDestroy runs.
        clearReferences()
        super.onDestroy()
    }

    open protected fun clearReferences() {
        // Optional
    }

    protected open fun clearViewBindings() {
        // Optional
    }

    open protected fun initListeners() {
        // Optional
    }

    protected open fun onBackPressed(): Boolean {
        // Optional
        return false
    }

    private fun addBackPressedCallback() {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPressed()) {
                    // Disabling this callback first makes activity.onBackPressed go to the next
                    // handler or the default behavior instead of re-entering here; it is
                    // re-enabled afterwards for the next press.
                    isEnabled = false
                    activity?.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    protected open fun initViewBindings(view: View) {
        // Optional
    }


    open protected fun setupDevComponents() {
        // Optional
    }

    protected open fun attachListeners() {
        // Optional
    }

    /**
     * Subclasses that override this should call super so the event listener is released.
     */
    protected open fun clearListeners() {
        appEventListener = null
    }

    protected open fun setupObservers() {
        // Optional
    }

    fun setEventListener(eventListener: AppEventListener) {
        appEventListener = eventListener
    }

    private fun postViewSetups(view: View) {
        // Posting delays these hooks until the view has been laid out. The null check skips them
        // when the view was destroyed before the runnable ran. Bindings come first because the
        // later hooks may use them.
        view.post {
            if (this.view != null) {
                initViewBindings(view)
                attachListeners()
                setup()
                setupObservers()
                setupDevIfPossible()
            }
        }
    }

    abstract fun viewModel(): T
}
