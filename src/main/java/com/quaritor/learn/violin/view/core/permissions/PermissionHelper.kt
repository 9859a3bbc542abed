/*
 * Turns a permission name into dialog text ready for display: each public method picks a title and
 * message resource pair with a top-level lookup, then both pass it to one private step that
 * resolves the ids through the injected context.
 */
package com.quaritor.learn.violin.view.core.permissions

import android.content.Context
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import javax.inject.Inject

/**
 * Permission helper
 *
 * @property appContext
 */
class PermissionHelper @Inject constructor(val appContext: Context) {

    /**
     * Resolves the title and message ids to text and adds a third string that is the same for
     * every dialog built here.
     */
    private fun createDialogPropertyFromDialogTitle(dialogTitle: DialogTitles): DialogPresentationProperties {
        return DialogPresentationProperties(
            appContext.getString(dialogTitle.title),
            appContext.getString(dialogTitle.message),
            appContext.getString(R.string.permission_nuetral)
        )
    }

    /**
     * Get audio permission dialog properties for permission denied
     *
     * @param permission
     */
    fun getAudioPermissionDialogPropertiesForPermissionDenied(permission: String): DialogPresentationProperties {
        // A name the lookup does not know still yields dialog text, because the lookup falls back
        // to the microphone pair.
        return createDialogPropertyFromDialogTitle(getPermissionPermissionDeniedDialogStrings(permission))
    }

    /**
     * Get audio permission dialog properties for permission rationales
     *
     * @param permission
     */
    fun getAudioPermissionDialogPropertiesForPermissionRationales(permission: String): DialogPresentationProperties {
        return createDialogPropertyFromDialogTitle(getPermissionRationaleDialogRequestStrings(permission))
    }


}
