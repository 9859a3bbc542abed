/*
 * Checks, requests and reports runtime permissions for subclasses through three callbacks.
 * ensurePermissions keeps only ungranted permissions. If none are left it reports success at once.
 * If any need a rationale it shows a non-cancelable dialog for the first one. Otherwise it
 * launches the system request. The launcher's result reports success when every permission was
 * granted, and otherwise shows a denial dialog for the first denied one. The dialog callbacks fire
 * only after the user triggers an event in the dialog.
 */
package com.quaritor.learn.violin.view.core.fragment

import androidx.activity.result.contract.ActivityResultContracts
import analytics.PermissionResultTracker
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.core.dialogs.FullScreenOverlayDialog
import com.quaritor.learn.violin.view.core.permissions.PermissionHelper
import com.quaritor.learn.violin.view.core.permissions.filterForUngrantedPermission
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import javax.inject.Inject

/**
 * Abstract Dagger fragment that provides functionalities for Permission Requests/Dialogs
 */
abstract class BasePermissionsDaggerFragment<T: BaseViewModel> : BaseDaggerFragment<T>() {

	@Inject
	lateinit var permissionHelper: PermissionHelper

	/**
	 * The launcher is registered as a property initializer, which meets the rule that
	 * registerForActivityResult is called before the fragment is created.
	 */
	private val permissionRequestLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionResultMap ->
		PermissionResultTracker.onPermissionResults(permissionResultMap)
		// An empty result map also counts as all granted, because all on an empty collection is
		// true.
		if (permissionResultMap.values.all { it }) {
			onPermissionGranted()
		} else {
			val deniedPermission = permissionResultMap.filter { !it.value }.keys.firstOrNull()
			deniedPermission?.let { handlePermissionsDenied(it) }
		}
	}

	/**
	 * Callback for whenever a permission is granted
	 */
	protected abstract fun onPermissionGranted()

	/**
	 * Callback for whenever permission was denied
	 */
	protected abstract fun onPermissionDenied()

	/**
	 * Callback for whenever a permission rationale is needed
	 */
	protected abstract fun onPermissionRationaleNeeded()

	/**
	 * Public function used to ask for permissions using Android's ActivityResultContracts.
	 * Permissions will be checked/requested/handled inside this function
	 */
	fun ensurePermissions(vararg permissions: String) {
		// Does nothing when the fragment is not attached to a context.
		val contextSafe = context ?: return
		val permissionsToRequest = contextSafe.filterForUngrantedPermission(*permissions)
		// Only ungranted permissions are checked for a rationale.
		val permissionsToShowRationale = permissionsToRequest.filter { shouldShowRequestPermissionRationale(it) }
		when {
			permissionsToRequest.isEmpty() -> onPermissionGranted()
			// This branch runs only when the list is non-empty, so the permissions[0] read in
			// handlePermissionsNeedingRationale is in range.
			permissionsToShowRationale.isNotEmpty() -> handlePermissionsNeedingRationale(permissionsToShowRationale)
			else -> permissionRequestLauncher.launch(permissionsToRequest)
		}
	}

	private fun handlePermissionsDenied(permission: String) {
		val permissionDeniedDialogInfo = permissionHelper.getAudioPermissionDialogPropertiesForPermissionDenied(permission)
		showDialog(permissionDeniedDialogInfo, "PermissionsDeniedDialog") {
			onPermissionDenied()
		}
	}

	private fun handlePermissionsNeedingRationale(permissions: List<String>) {
		val rationaleDialogInfo = permissionHelper.getAudioPermissionDialogPropertiesForPermissionRationales(permissions[0])
		showDialog(rationaleDialogInfo, "PermissionsRationaleDialog") {
			onPermissionRationaleNeeded()
		}
	}

	private fun showDialog(dialogInfo: DialogPresentationProperties, tag: String, onEvent: () -> Unit) {
		val dialog = FullScreenOverlayDialog(dialogInfo)
		dialog.setListener(object : AppEventListener {
			// Any event from the dialog triggers the callback, whatever its type.
			override fun onEvent(event: Event) {
				onEvent.invoke()
			}
		})
		// Non-cancelable, so the dialog can only be left by raising an event, which runs the
		// callback.
		dialog.isCancelable = false
		dialog.show(childFragmentManager, tag)
	}
}
