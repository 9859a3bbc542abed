/*
 * Turns the shared tuner screen into the version opened from the menu: it reports the MENU
 * location, uses a MenuTunerViewModel, and links shutdown to a HomeViewModel held by the
 * grandparent fragment. When the home view model signals shutdown, exitTuner runs. When the base
 * class reports that shutdown has finished, the home view model is told before the base handling
 * runs. A conductor-started flag is saved across state restore so the exercise can be restarted.
 * Help videos emitted by the view model open in a child ExoPlayer dialog, and closing the dialog
 * is reported back to the view model.
 */
package com.quaritor.learn.violin.view.lessoncomponents.tuner

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.quaritor.learn.violin.model.content.TunerHelpVideo
import com.quaritor.learn.violin.view.core.ExoplayerDialogFragment
import com.quaritor.learn.violin.view.core.createChildFragment
import com.quaritor.learn.violin.view.core.requireGrandParent
import com.quaritor.learn.violin.viewmodel.HomeViewModel
import com.quaritor.learn.violin.viewmodel.lessoncomponents.MenuTunerViewModel
import logging.AppLogger

/**
 * TunerFragment subclass used when the tuner is opened from the menu.
 */
class MenuTunerFragment : TunerFragment() {

    override val TAG: String = "MenuTunerFragment"

    override fun tunerLocation(): TunerLocation = TunerLocation.MENU

    override fun viewModel(): MenuTunerViewModel {
        // ViewModelProvider hands back the same instance for this fragment on every call, so
        // repeated viewModel() calls share one state.
        return ViewModelProvider(this, viewModelFactory).get(MenuTunerViewModel::class.java)
    }

    /**
     * Looked up again on each access against the grandparent, so it is the same instance that any
     * other fragment scoped to that owner sees.
     */
    private val homeViewModel: HomeViewModel
        get() = ViewModelProvider(requireGrandParent()).get(HomeViewModel::class.java)

    override fun onSaveInstanceState(outState: Bundle) {
        // The "ConductorStarted" key must match the one read in onViewStateRestored.
        outState.putBoolean("ConductorStarted", conductorStarted)
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        bundle?.let {
            // The flag defaults to false, so a null bundle on first creation, or a bundle without
            // the flag, restarts nothing.
            if (it.getBoolean("ConductorStarted", false)) {
                viewModel().restartExerciseIfNecessary()
            }
        }
    }

    override val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {

        override fun handleOnBackPressed() {
            isExiting
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null values are skipped; only a non-null video opens the dialog.
        viewModel.tunerVideo.observe(viewLifecycleOwner) { tunerHelpVideo ->
            if (tunerHelpVideo != null) {
                showTunerVideo(tunerHelpVideo)
            }
        }
    }

    override fun onShutdownFinished() {
        AppLogger.log("on tuner shutdown finished")
        // The home view model is notified before the base class handles the finish.
        homeViewModel.tunerFinishedShuttingDown()
        super.onShutdownFinished()
    }

    override fun setupObservers() {
        super.setupObservers()
        AppLogger.log("mariah menu tuner setup observers")
        // The observer is tied to the view lifecycle, so it is removed with the view; true
        // triggers exitTuner and false is ignored.
        homeViewModel.tunerShutdownSignal.observe(viewLifecycleOwner) {
                shouldShutdown ->
            if (shouldShutdown) {
                exitTuner()
            }
        }
    }

    private fun showTunerVideo(tunerHelpVideo: TunerHelpVideo) {
        // The cast is to a nullable type, so a null class name or a null result skips the show
        // call below.
        val dialog = ExoplayerDialogFragment::class.java.canonicalName?.let {
            createChildFragment(it)
        } as ExoplayerDialogFragment?
        val videoTitle = context?.getString(tunerHelpVideo.resourceId)
        dialog?.apply {
            arguments = Bundle()
            arguments?.apply {
                putString("video_title", videoTitle)
                val parsedUri = Uri.parse("asset:///${tunerHelpVideo.videoName}")
                putParcelable("video_name", parsedUri)
            }
            // Closing the dialog is reported to the tuner view model.
            onDismissListener = {
                this@MenuTunerFragment.viewModel.tunerVideoDismissed()
            }
        }
        dialog?.show(childFragmentManager, "ExoplayerDialogFragment")
    }

    companion object {

        fun newInstance(): MenuTunerFragment {
            return MenuTunerFragment()
        }
    }
}
