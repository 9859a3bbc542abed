/*
 * Checks how GoogleOneTapHelper turns the status of a Google ApiException into a message: status
 * 16 gives none, a network error gives the One Tap network string, and an internal error gives the
 * general sign-in string.
 */
package com.quaritor.learn.violin.model.accounts

import android.app.Application
import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.quaritor.learn.violin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The message a One Tap failure shows on the intro and log-in screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoogleOneTapHelperTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val helper = GoogleOneTapHelper(context, null)

    /**
     * Wraps a bare status code in an ApiException, so that only the code decides the text
     * returned.
     */
    private fun textFor(statusCode: Int) = helper.getErrorStringForGoogleApiException(ApiException(Status(statusCode)))

    @Test
    fun closingOneTapShowsNothingANetworkFailureItsOwnTextAnyOtherFailureTheGeneralOne() {
        // Null means that no message is shown at all.
        assertNull(textFor(16))
        assertEquals(context.getString(R.string.accounts_error_one_tap_network), textFor(CommonStatusCodes.NETWORK_ERROR))
        assertEquals(context.getString(R.string.accounts_general_signin_error), textFor(CommonStatusCodes.INTERNAL_ERROR))
    }
}
