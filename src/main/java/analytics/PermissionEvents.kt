/*
 * Maps an Android permission string to a grant or deny event name. Only the microphone and storage
 * permissions have names, and every other permission returns null.
 */
package analytics

import android.Manifest

fun toDenyEvent(permission: String): String? = when(permission) {
    Manifest.permission.RECORD_AUDIO -> "denyMicPermission"
    Manifest.permission.READ_EXTERNAL_STORAGE -> "denyStoragePermission"
    else -> null
}

fun toGrantEvent(permission: String): String? = when(permission) {
    Manifest.permission.RECORD_AUDIO -> "grantMicPermission"
    Manifest.permission.READ_EXTERNAL_STORAGE -> "grantStoragePermission"
    else -> null
}
