/*
 * Hosts the home screen's bottom tab bar over a nested NavHostFragment and routes each tab
 * selection through gates before navigating. Selecting the tuner tab needs the audio permissions
 * to be granted first. Leaving the tuner tab is refused at first: the navigation is stored in
 * tunerShutdownAction, the view model is asked to exit the tuner, and the stored navigation runs
 * once tunerShutdownComplete emits true. Destination-changed listeners keep the checked tab in
 * step with the nav graph and clear the songs tab's "New" badge. Badge views are inflated into tab
 * views on demand, and listeners and the binding are released in the clear hooks.
 */
package com.quaritor.learn.violin.view.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.view.core.fragment.BasePermissionsDaggerFragment
import com.quaritor.learn.violin.view.core.permissions.QUARITOR_PERMISSIONS
import com.quaritor.learn.violin.view.core.permissions.filterForUngrantedPermission
import com.quaritor.learn.violin.viewmodel.HomeViewModel
import app.ui.binding.HomeBinding
import javax.inject.Inject
import logging.AppLogger

class HomeFragment : BasePermissionsDaggerFragment<HomeViewModel>() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var binding: HomeBinding? = null
    private val args: HomeFragmentArgs by navArgs()
    /**
     * Holds the navigation to run after the tuner reports shutdown. It is set when a non-tuner tab
     * is picked while the tuner tab is current, and cleared when the tuner tab is picked.
     */
    private var tunerShutdownAction: (() -> Unit)? = null
    /**
     * Created in initListeners and registered with the nav controller in attachListeners, which
     * does nothing while this is still null.
     */
    private var baseDestinationChangedListener: NavController.OnDestinationChangedListener? = null
    private var badgeDestinationChangedListener: NavController.OnDestinationChangedListener? = null

    private fun addNewTabBadge(view: BottomNavigationView, @IdRes tabResId: Int) {
        setNewBadge(view = view, tabResId = tabResId, text = "New")
    }

    private fun addTabsSelectedListener(navHost: NavController) {
        // Keeps a second badge listener from being registered if setup runs again before
        // clearListeners resets this field.
        if (badgeDestinationChangedListener != null) {
            return
        }
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.songsFragment -> {
                    tabs?.let {
                        removeNewTabBadge(it, destination.id)
                    }
                    // Persisting the flag means setUpNewTabsBadge will not add the songs badge
                    // again on later setups.
                    context?.setBoolean(QuaritorPersistenceKey.CHECK_OUT_SONGS_PAGE, true)
                }

                else -> {}
            }
        }
        navHost.addOnDestinationChangedListener(listener)
        this.badgeDestinationChangedListener = listener
    }

    private fun changeHighlightTabBadge(view: BottomNavigationView, tabResId: Int, isVisible: Boolean) {
        setHighlightBadge(view = view, tabResId = tabResId, isVisible = isVisible)
    }

    private fun checkAudioPermissions() {
        ensurePermissions(*QUARITOR_PERMISSIONS)
    }

    private fun exitTuner() {
        viewModel.exitTuner()
    }

    /**
     * Finds the tab view by its menu item id and inflates the badge layout into it only if no
     * badge exists yet, so repeated calls reuse one view. Returns null when the bar has no such
     * tab.
     */
    private fun getOrCreateHighlightBadge(bottomBar: View, @IdRes tabResId: Int): View? {
        val tab = bottomBar.findViewById<ViewGroup>(tabResId)
        if (tab != null) {
            if (tab.findViewById<View>(R.id.highlightItemBadge) == null) {
                LayoutInflater.from(tab.context)
                    .inflate(R.layout.badge_bottom_bar_highlight, tab, true)
            }

            return tab.findViewById(R.id.highlightItemBadge)
        }
        return null
    }

    /**
     * Works like getOrCreateHighlightBadge, but for the text badge used to show "New".
     */
    private fun getOrCreateNewBadge(bottomBar: View, @IdRes tabResId: Int): TextView? {
        val tab = bottomBar.findViewById<ViewGroup>(tabResId)
        if (tab != null) {
            if (tab.findViewById<View>(R.id.menuItemBadge) == null) {
                LayoutInflater.from(tab.context).inflate(R.layout.badge_bottom_bar_new, tab, true)
            }

            return tab.findViewById(R.id.menuItemBadge)
        }
        return null
    }

    /**
     * Maps a deeplink value to a tab id. Null or unknown values give null, which leaves the
     * current selection unchanged.
     */
    private fun getTabFromDeeplinkValue(deepLink: String?): Int? {
        AppLogger.log("deepLink $deepLink")

        return when (deepLink) {
            "violin_lessons" -> R.id.menuPrivateLessonsFragment
            "tuner" -> R.id.menuTunerFragment
            else -> null
        }
    }

    private fun isCurrentTabTuner(): Boolean {
        val isTuner = tabs?.selectedItemId == R.id.menuTunerFragment

        AppLogger.log("is current tab tuner $isTuner")
        return isTuner
    }

    private fun launchFragmentFromMenuItem(item: MenuItem) {
        val navHostFragment = childFragmentManager.findFragmentById(R.id.nav_host_home) as NavHostFragment
        NavigationUI.onNavDestinationSelected(item, navHostFragment.navController)
    }

    /**
     * Walks up the chain of parent graphs until an id equals destId or the root is reached. A
     * destination nested inside a graph whose id is a menu item id therefore still matches that
     * tab.
     */
    private fun matchDestination(destination: NavDestination, @IdRes destId: Int): Boolean {
        var currentDestination: NavDestination? = destination
        while (currentDestination!!.id != destId && currentDestination.parent != null) {
            currentDestination = currentDestination.parent!!
        }
        return currentDestination.id == destId
    }

    private fun onNonTunerTabClicked(menuItem: MenuItem): Boolean {
        // Returning false rejects the selection, so the tuner tab stays checked until shutdown
        // completes and the stored action navigates.
        if (isCurrentTabTuner()) {
            setTunerShutdownToMenuItem(menuItem)
            exitTuner()
            return false
        }

        launchFragmentFromMenuItem(menuItem)

        return true
    }

    private fun onTunerTabClicked(menuItem: MenuItem): Boolean {
        // Drops any departure queued earlier so that a late shutdown signal cannot navigate away
        // from the tuner.
        tunerShutdownAction = null

        if (shouldRequestPermissions()) {
            triggerPermissionsRequest()
            // The selection is refused while permissions are requested. onPermissionGranted
            // selects the tuner tab again, which repeats this check and now passes it.
            return false
        }

        launchFragmentFromMenuItem(menuItem)

        return true
    }

    private fun removeNewTabBadge(view: BottomNavigationView, @IdRes tabResId: Int) {
        setNewBadge(view = view, tabResId = tabResId, text = null)
    }

    private fun resetTunerSignals() {
        viewModel.resetTunerFinishedShuttingDown()
        viewModel.resetShutdownSignal()
    }

    private fun selectStartTab() {
        AppLogger.log("tabs on start selected item ${tabs?.selectedItemId}")

        // Removing the deeplink after use stops the same arguments from forcing this tab on a
        // later call.
        val deeplinkTab = getTabFromDeeplinkValue(arguments?.let { HomeFragmentArgs.fromBundle(it) }?.deeplink)
        if (deeplinkTab != null) {
            tabs?.selectedItemId = deeplinkTab
            arguments?.remove("deeplink")
        }

        // If the bar reports id 0, the lessons tab is used as the default start tab.
        if (tabs?.selectedItemId == 0) {
            tabs?.selectedItemId = R.id.menuPrivateLessonsFragment
        }
    }

    private fun setHighlightBadge(view: BottomNavigationView, @IdRes tabResId: Int, isVisible: Boolean) {
        getOrCreateHighlightBadge(bottomBar = view, tabResId = tabResId).apply {
            // A null result, meaning no such tab, leaves nothing to change.
            this?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun setNewBadge(view: BottomNavigationView, @IdRes tabResId: Int, text: String?) {
        getOrCreateNewBadge(bottomBar = view, tabResId = tabResId).apply {
            this?.text = text
            // Passing null text hides the badge rather than showing an empty one.
            this?.visibility = if (text != null) View.VISIBLE else View.GONE
        }
    }

    private fun setTunerShutdownToMenuItem(menuItem: MenuItem) {
        tunerShutdownAction = {
            launchFragmentFromMenuItem(menuItem)
        }
    }

    private fun setUpNewTabsBadge(view: BottomNavigationView, navController: NavController) {
        // The comparison with false skips the badge when the context is null, and also when the
        // flag is already set.
        if (context?.getBoolean(QuaritorPersistenceKey.CHECK_OUT_SONGS_PAGE) == false) addNewTabBadge(view, R.id.songsFragment)
        addTabsSelectedListener(navController)
    }

    private fun setupNavigationBar() {
        tabs?.let { tabs ->
            val navController =
                (childFragmentManager.findFragmentById(R.id.nav_host_home) as NavHostFragment).navController
            // With a reselect listener set, the selection listener is not called on reselection,
            // so tapping the current tab does not navigate again.
            tabs.setOnItemReselectedListener { /* Reselecting the current tab does nothing */ }
            setUpNewTabsBadge(tabs, navController)
        }

        // The returned Boolean decides whether the bar shows the item as selected. Ids not listed
        // here are always rejected.
        tabs?.setOnItemSelectedListener { menuItem ->
            AppLogger.log("tabs item selected listener item id ${menuItem.itemId}")
            when (menuItem.itemId) {
                R.id.menuTunerFragment -> onTunerTabClicked(menuItem)
                R.id.menuPrivateLessonsFragment -> onNonTunerTabClicked(menuItem)
                R.id.songsFragment -> onNonTunerTabClicked(menuItem)
                R.id.levelsFragment -> onNonTunerTabClicked(menuItem)
                R.id.settingsFragment -> onNonTunerTabClicked(menuItem)
                else -> {
                    false
                }
            }
        }
    }

    private fun shouldRequestPermissions(): Boolean {
        // Any permission still ungranted means a request is needed.
        return requireContext().filterForUngrantedPermission(*QUARITOR_PERMISSIONS).isNotEmpty()
    }

    /**
     * This is null once clearViewBindings runs, which is why every use of tabs is null-safe.
     */
    private val tabs get() = binding?.navigationTabs

    override fun attachListeners() {
        super.attachListeners()
        val fragment = childFragmentManager.findFragmentById(R.id.nav_host_home) as NavHostFragment
        baseDestinationChangedListener?.let {
            fragment.navController.addOnDestinationChangedListener(it)
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        badgeDestinationChangedListener?.also {
            (childFragmentManager.findFragmentById(R.id.nav_host_home) as? NavHostFragment)
            ?.navController?.removeOnDestinationChangedListener(it)
        }
        badgeDestinationChangedListener = null

        baseDestinationChangedListener?.also {
            (childFragmentManager.findFragmentById(R.id.nav_host_home) as? NavHostFragment)
                ?.navController?.removeOnDestinationChangedListener(it)
        }
        baseDestinationChangedListener = null
        tabs?.setOnItemSelectedListener(null)
    }

    override fun clearReferences() {
        super.clearReferences()

        tunerShutdownAction = {}
        tunerShutdownAction = null
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    override fun initListeners() {
        super.initListeners()
        // Checks every menu item whose id matches the destination or one of its ancestor graphs.
        // The tab highlight therefore follows navigation that was not started from the bar.
        baseDestinationChangedListener = NavController.OnDestinationChangedListener { _, destination, _ ->
            tabs?.menu?.let { menu ->
                for (i in 0 until menu.size()) {
                    val item = menu.getItem(i)
                    if (matchDestination(destination, item.itemId)) {
                        item.isChecked = true
                    }
                }
            }
        }
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = HomeBinding.bind(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // A null tint list makes the icons draw in their own colors instead of a tint.
        view?.findViewById<BottomNavigationView>(R.id.home_navigation_tabs)?.itemIconTintList = null
        return view
    }

    override fun setup() {
        super.setup()
        // The bar listeners are wired before the start tab is chosen, so assigning selectedItemId
        // in selectStartTab goes through the selection listener and actually navigates.
        setupNavigationBar()
        selectStartTab()
    }

    override fun setupObservers() {
        super.setupObservers()
        subscribeToTunerShutdownSignal()
        subscribeToPLTabHighlight()
    }

    override fun fragmentLayoutId(): Int = R.layout.fragment_home

    override fun onPermissionGranted() {
        // Selecting the tuner tab again re-enters onTunerTabClicked, which then launches the
        // tuner.
        tabs?.selectedItemId = R.id.menuTunerFragment
    }

    override fun onPermissionDenied() {
        Toast.makeText(context, R.string.audio_permission_denied_toast, Toast.LENGTH_SHORT).show()
    }

    override fun onPermissionRationaleNeeded() {

    }

    override fun viewModel(): HomeViewModel =
        ViewModelProvider(this, viewModelFactory)[HomeViewModel::class.java]

    private fun subscribeToPLTabHighlight() {
        viewModel.pLTabHighlightSignal.observe(viewLifecycleOwner) { newVal ->
            tabs?.let {
                // Shows or hides the highlight dot on the lessons tab according to each emitted
                // value.
                changeHighlightTabBadge(view = it, tabResId = R.id.menuPrivateLessonsFragment, isVisible = newVal)
            }
        }
    }

    private fun subscribeToTunerShutdownSignal() {
        viewModel.tunerShutdownComplete.observe(viewLifecycleOwner) { isShutDown ->
            if (isShutDown) {
                resetTunerSignals()
                tunerShutdownAction?.invoke()
            }
        }
    }

    private fun triggerPermissionsRequest() {
        checkAudioPermissions()
    }

    companion object {
        fun newInstance() = HomeFragment()
    }
}
