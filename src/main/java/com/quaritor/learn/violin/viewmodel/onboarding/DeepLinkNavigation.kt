/*
 * Navigates to a fixed content deep link as a reusable navigation command, first removing the
 * intro destination and everything above it from the back stack.
 */
package com.quaritor.learn.violin.viewmodel.onboarding

import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.navigation.navigateSafely
import com.quaritor.learn.violin.R

internal object DeepLinkNavigation : (NavController) -> Unit {
    override fun invoke(navControl: NavController) {
        val deepLink = Uri.parse("https://app.learning.example/deeplink/content")
        val navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.navigation_intro, true)
                .build()
        navControl.navigateSafely(deepLink, navOptions)
    }
}
