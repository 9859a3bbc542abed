/*
 * Checks permission state for a context and maps a permission name to the string resource ids for
 * its dialogs. The two Context extensions take varargs, so an array such as QUARITOR_PERMISSIONS
 * has to be passed with the spread operator. The two lookup functions are plain mappings with no
 * shared state, and PermissionHelper resolves their ids into dialog text.
 */
@file:JvmName("PermissionHelperKt")

package com.quaritor.learn.violin.view.core.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.quaritor.learn.violin.R

/**
 * Returns the given permissions that are denied for this context.
 *
 * @param permissions
 */
fun Context.filterForUngrantedPermission(vararg permissions: String): Array<String> {
    // Keeps the input order; a permission passed twice and denied appears twice, and an empty
    // input yields an empty array.
    val ungrantedPermissions = mutableListOf<String>()
    for (permission in permissions) {
        // checkSelfPermission returns either granted or denied, so this keeps each permission that
        // is not granted.
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_DENIED
        ) {
            ungrantedPermissions.add(permission)
        }
    }
    return ungrantedPermissions.toTypedArray()
}

/**
 * Get permission permission denied dialog strings
 *
 * @param permission
 */
fun getPermissionPermissionDeniedDialogStrings(permission: String): DialogTitles {
    // Read, write and microphone each map to their own denied title and message; any other name
    // falls through to the microphone pair, so CAMERA, for example, would get the microphone text.
    val dialogTitles: DialogTitles = when (permission) {
        Manifest.permission.READ_EXTERNAL_STORAGE -> {
            DialogTitles(
                R.string.audio_read_permission_denied_title,
                R.string.audio_read_permission_denied_message
            )
        }

        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
            DialogTitles(
                R.string.audio_write_permission_denied_title,
                R.string.audio_write_permission_denied_message
            )
        }

        Manifest.permission.RECORD_AUDIO -> {
            DialogTitles(
                R.string.audio_mic_permission_denied_title,
                R.string.audio_mic_permission_denied_message
            )
        }

        else -> {
            DialogTitles(
                R.string.audio_mic_permission_denied_title,
                R.string.audio_mic_permission_denied_message
            )
        }
    }
    return dialogTitles
}

/**
 * Get permission rationale dialog request strings
 *
 * @param permission
 */
fun getPermissionRationaleDialogRequestStrings(permission: String): DialogTitles {
    // Same shape as the denied lookup, but it picks the rationale pair instead; unmatched names
    // again fall back to the microphone pair.
    val dialogTitles: DialogTitles = when (permission) {
        Manifest.permission.READ_EXTERNAL_STORAGE -> {
            DialogTitles(
                R.string.audio_read_permission_title,
                R.string.audio_read_permission_message
            )
        }

        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
            DialogTitles(
                R.string.audio_write_permission_title,
                R.string.audio_write_permission_message
            )
        }

        Manifest.permission.RECORD_AUDIO -> {
            DialogTitles(
                R.string.audio_mic_permission_title,
                R.string.audio_mic_permission_message
            )
        }

        else -> {
            DialogTitles(
                R.string.audio_mic_permission_title,
                R.string.audio_mic_permission_message
            )
        }
    }
    return dialogTitles
}

/**
 * Returns true if all the given permissions are granted for this context.
 *
 * @param permissions
 */
fun Context.hasPermissions(vararg permissions: String): Boolean {
    // Returns false at the first permission that is not granted. With no arguments the loop never
    // runs and the result is true, so an empty call counts as all granted.
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
    }
    return true
}

/**
 * Holds only RECORD_AUDIO; pass it spread, as *QUARITOR_PERMISSIONS, to the vararg helpers above.
 */
val QUARITOR_PERMISSIONS: Array<String> = arrayOf(
    Manifest.permission.RECORD_AUDIO
)
