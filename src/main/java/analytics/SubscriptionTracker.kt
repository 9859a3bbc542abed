/*
 * Reports subscription state and subscription errors through the shared navigator, and does
 * nothing when it is null.
 */
package analytics

import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.subscription.SubscriptionException
import com.quaritor.learn.violin.model.subscription.Subscriptions

class SubscriptionTracker {
    companion object {
        fun trackSubscriber(subscriptions: Subscriptions.Subscription) {
            // The subscriber property is the hasLessonsAccess flag.
            val isSubscriber = subscriptions.hasLessonsAccess
            NavigationHolder.sharedNavigator?.setUserProperty("subscriber", isSubscriber)
        }

        fun trackSubscriptionError(error: SubscriptionException) {
            // Wraps the error in a new Throwable whose message is error.toString(), so the
            // reported stack trace starts here.
            NavigationHolder.sharedNavigator?.logException(Throwable(error.toString()))
        }

    }
}
