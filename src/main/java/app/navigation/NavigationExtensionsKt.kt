/*
 * Adds NavController helpers that avoid throwing on bad navigation. The id and deep-link variants
 * catch and log any exception. The NavDirections variant first checks that the current destination
 * offers the action.
 */
package app.navigation

import android.net.Uri
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import logging.AppLogger

/**
 * Reading graph before one is set throws IllegalStateException. This returns null instead and logs
 * a warning.
 */
fun NavController.graphOrNull(): NavGraph? {
    return try {
        graph
    } catch (ex: IllegalStateException) {
        AppLogger.warn(ex)
        null
    }
}

fun NavController.navigateSafely(
    @IdRes id: Int,
    args: Bundle? = null,
    options: NavOptions? = null
) {
    try {
        navigate(id, args, options)
    } catch (ex: Exception) {
        AppLogger.logError(ex)
    }
}

fun NavController.navigateSafely(
    deepLink: Uri,
    navOptions: NavOptions? = null
) {
    try {
        navigate(deepLink, navOptions)
    } catch (ex: Exception) {
        AppLogger.logError(ex)
    }
}

fun NavController.navigateSafely(
    direction: NavDirections,
    options: NavOptions? = null
) {
    if (currentDestination?.getAction(direction.actionId) != null) {
        navigate(direction, options)
    }
}
