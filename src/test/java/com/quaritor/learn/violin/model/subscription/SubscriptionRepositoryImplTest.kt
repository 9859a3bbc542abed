/*
 * Checks that the subscription repository reports a successful but unpaid, inactive subscription
 * while the backend holds none for the signed-in user. After the server gets one and the
 * repository is refreshed, it must expose the entitlements derived from it. The user logs in
 * through the user API and the token is saved, as the app stores a session.
 */
package com.quaritor.learn.violin.model.subscription

import android.app.Application
import app.network.BackendFixture
import backend.setSubscription
import com.quaritor.learn.violin.model.accounts.AccountHelpers
import com.quaritor.learn.violin.model.subscription.Subscriptions.LessonLengthEntitlement
import com.quaritor.learn.violin.model.subscription.Subscriptions.RecurringScheduleEntitlement
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schedulers.SchedulerProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionRepositoryImplTest {

    private val fixture = BackendFixture()

    @After
    fun stop() = fixture.stop()

    @Test
    fun subscriptionIsUnpaidUntilTheBackendHoldsOneThenCarriesItsEntitlements() {
        fixture.server.accounts.add("ann@example.com", "bow")
        val token = fixture.userApi.login(AccountHelpers.createEmailLoginUser("ann@example.com", "bow")).blockingGet()
        fixture.accountsPersistence.saveToken(token)

        val repository = SubscriptionRepositoryImpl(SchedulerProvider(), fixture.userApi)
        val unpaid = repository.observeActiveSubscription().timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertTrue(unpaid.isSuccessful())
        assertFalse(unpaid.data!!.hasLessonsAccess)
        assertFalse(unpaid.data!!.isActive)

        // The renewal date is 12 days ahead and must come back equal to the millisecond.
        val renewal = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(12))
        fixture.server.setSubscription("ann@example.com", lessonLength = 60, lessonsPerPeriod = 2, scheduleFrequency = "fortnightly", renewal = renewal)
        // The refresh fetches the new subscription. The filter then skips any earlier unpaid
        // emission.
        repository.refreshActiveSubscription()

        val paid = repository.observeActiveSubscription()
            .filter { it.data?.hasLessonsAccess == true }
            .timeout(10, TimeUnit.SECONDS)
            .blockingFirst().data!!
        assertEquals(LessonLengthEntitlement.OneHour, paid.lessonLengthEntitlement)
        assertEquals(2, paid.lessonsPerCycle)
        // 120 minutes per billing period is 2 lessons of 60 minutes. Sixty-minute lessons map to
        // the one-hour entitlement, and fortnightly maps to the fortnight schedule.
        assertEquals(120, paid.minutesPerBillingPeriod)
        assertEquals(RecurringScheduleEntitlement.Fortnight, paid.recurringEntitlement)
        assertTrue(paid.isActive)
        assertTrue(paid.isStripe)
        assertEquals(renewal, paid.renewalInfo.renewalDate)
        assertTrue(paid.managementUrl.toString().startsWith(fixture.server.baseUrl))
    }
}
