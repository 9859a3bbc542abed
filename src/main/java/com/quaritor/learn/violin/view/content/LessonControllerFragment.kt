/*
 * Hosts a nested navigation host that shows lesson components, driven by navigation commands and a
 * permission signal from a LessonControllerViewModel built with the injected factory.
 * setupObservers attaches both subscriptions. Any command other than defaultCommand navigates the
 * child host, and a true permission signal starts ensurePermissions with QUARITOR_PERMISSIONS. The
 * permission callbacks report back to the view model: a grant lets the pending component go ahead,
 * while a denial (with a short toast) or a needed rationale reports the component as exited.
 */
package com.quaritor.learn.violin.view.content

import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.navigation.defaultCommand
import app.navigation.graphOrNull
import app.navigation.navigateSafely
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.navigation.LessonControllerViewModel
import com.quaritor.learn.violin.view.core.fragment.BasePermissionsDaggerFragment
import com.quaritor.learn.violin.view.core.permissions.QUARITOR_PERMISSIONS
import javax.inject.Inject
import logging.AppLogger

class LessonControllerFragment :
    BasePermissionsDaggerFragment<LessonControllerViewModel>() {

    /**
     * Used only by viewModel(), so it must be injected before the view model is first requested.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_lesson_controller
    }

    override fun onPermissionGranted() {
        viewModel.allowPendingPermissionLessonComponent()
    }

    override fun onPermissionDenied() {
        Toast.makeText(
            context,
            R.string.audio_permission_denied_toast,
            Toast.LENGTH_SHORT
        ).show()
        // Without audio permission the component is reported as exited rather than allowed to
        // continue.
        this.viewModel.componentExited()
    }

    override fun onPermissionRationaleNeeded() {
        // A needed rationale is handled like a denial but without the toast, and no rationale UI
        // is shown.
        this.viewModel.componentExited()
    }

    override fun setupObservers() {
        super.setupObservers()
        // Both subscriptions observe with viewLifecycleOwner, so they must run after the view
        // exists and they stop with it.
        subscribeLessonNavigation()
        subscribeToPermissionsCheckTrigger()
    }

    override fun viewModel(): LessonControllerViewModel {
        return ViewModelProvider(this, viewModelFactory).get(LessonControllerViewModel::class.java)
    }

    private fun checkAudioPermissions() {
        // The outcome arrives through the three onPermission callbacks above.
        ensurePermissions(*QUARITOR_PERMISSIONS)
    }

    private fun subscribeLessonNavigation() {
        viewModel.observeLessonNavigationCommands()
            .let { liveData ->
                liveData.observe(viewLifecycleOwner) { navCommand ->
                    AppLogger.log("lesson controller command $navCommand")
                    // defaultCommand is skipped, so it never inflates the graph or triggers
                    // navigation.
                    if (navCommand != defaultCommand) {
                        (childFragmentManager
                            .findFragmentById(R.id.nav_host_lesson_controller) as NavHostFragment)
                            .navController
                            .let { navController ->
                                // The lesson graph is set on the first command only
                                if (navController.graphOrNull() == null) {
                                    navController
                                        .setGraph(
                                            navController
                                                .navInflater
                                                .inflate(R.navigation.nav_graph_content_lesson_components)
                                        )
                                }
                                // The destination id, arguments and options all come from the
                                // command. By this point the graph is always set, because of the
                                // check above.
                                navController.navigateSafely(
                                    id = navCommand.navigationResId,
                                    args = navCommand.argumentBundle,
                                    options = navCommand.navOptions
                                )
                            }
                    }
                }
            }
    }

    /**
     * Only true emissions start a check, and false ones are ignored.
     */
    private fun subscribeToPermissionsCheckTrigger() {
        viewModel.checkAudioPermissionSignal
            .observe(viewLifecycleOwner) { shouldCheckAudioPermissions ->
                if (shouldCheckAudioPermissions) checkAudioPermissions()
            }
    }

}
