/*
 * Forwards login and logout to the shared navigator, when one is set, and then refreshes private
 * lessons so lesson data follows the new account state.
 */
package com.quaritor.learn.violin.model.accounts

import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import dagger.Lazy
import logging.AppLogger
import javax.inject.Inject

class AccountDelegateImp @Inject constructor(
        private val subscriptionRepository: Lazy<SubscriptionRepository>,
        private val plRepo: PrivateLessonsRepository
) : AccountDelegate {
    override fun loginStudent(student: Student) {
        NavigationHolder.sharedNavigator?.identify(student)
        plRepo.refreshLessons()
    }

    override fun logoutStudent() {
        AppLogger.log("MARIAH LOGOUT STUDENT")
        // With no shared navigator set, this step is skipped and only the lesson refresh runs.
        NavigationHolder.sharedNavigator?.reset()
        plRepo.refreshLessons()
    }
}
