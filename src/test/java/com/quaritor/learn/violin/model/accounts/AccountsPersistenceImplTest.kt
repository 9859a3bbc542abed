/*
 * Checks that the accounts persistence keeps a signed-in account across restarts, and that a reset
 * falls back to the anonymous device user. A token and a user fetched from the backend replacement
 * are saved, and a fresh persistence from the fixture must read them back. After the reset, a
 * further fresh instance must show no token, a signed-out state and the device's analytics id as
 * the user id.
 */
package com.quaritor.learn.violin.model.accounts

import android.app.Application
import app.network.BackendFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountsPersistenceImplTest {

    private val fixture = BackendFixture()

    @After
    fun stop() = fixture.stop()

    @Test
    fun savedAccountOutlivesARestartAndResetLeavesTheAnonymousDeviceUser() {
        fixture.server.accounts.add("ann@example.com", "bow", "Ann", "Bow")
        val token = fixture.userApi.login(AccountHelpers.createEmailLoginUser("ann@example.com", "bow")).blockingGet()
        fixture.accountsPersistence.saveToken(token)
        val user = fixture.userApi.fetchUser().blockingGet()
        fixture.accountsPersistence.saveUser(user)

        // A new instance over the same storage is what the app sees after a restart, so this
        // checks what was written to storage rather than held in memory.
        val restarted = fixture.newAccountsPersistence()
        assertEquals(token, restarted.getToken())
        assertEquals("Bearer ${token.token}", restarted.getBearerFormattedToken())
        assertEquals(user, restarted.getUser())
        assertTrue(restarted.isUserLoggedIn())

        assertTrue(restarted.resetAccountPersistence())
        val afterReset = fixture.newAccountsPersistence()
        assertNull(afterReset.getTokenString())
        assertFalse(afterReset.isUserLoggedIn())
        assertEquals(fixture.deviceId.getAnalyticsId(), afterReset.getUser().id)
        assertEquals("", afterReset.getUser().email)
    }
}
