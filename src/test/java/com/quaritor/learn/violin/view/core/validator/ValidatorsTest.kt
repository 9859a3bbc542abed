/*
 * Checks the form validators on their own, under Robolectric with the plain Application class so
 * that the app's own application class is not created. The validators are run through
 * BaseValidator.validate or their own validate().
 */
package com.quaritor.learn.violin.view.core.validator

import android.app.Application
import com.quaritor.learn.violin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The checks the log-in form runs on its two fields. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidatorsTest {

    @Test
    fun theFirstFailingCheckGivesTheMessage() {
        // A whitespace-only value fails the empty check, and validate reports that first failure's
        // message instead of the email error.
        assertEquals(R.string.validation_empty_field, BaseValidator.validate(EmptyValidator("  "), EmailValidator("  ")).messageResource)
        // "ada@" has content, so it passes the empty check and it is the email check that fails.
        assertEquals(R.string.validation_email_error, BaseValidator.validate(EmptyValidator("ada@"), EmailValidator("ada@")).messageResource)
        assertTrue(BaseValidator.validate(EmptyValidator("ada@example.com"), EmailValidator("ada@example.com")).isSuccess)
    }

    @Test
    fun passwordsHaveEightToTwentyFourCharacters() {
        // 7 and 25 lie just outside the accepted range and fail; 8 and 24 are its inclusive bounds
        // and pass.
        assertFalse(PasswordLengthValidator("a".repeat(7)).validate().isSuccess)
        assertTrue(PasswordLengthValidator("a".repeat(8)).validate().isSuccess)
        assertTrue(PasswordLengthValidator("a".repeat(24)).validate().isSuccess)
        assertFalse(PasswordLengthValidator("a".repeat(25)).validate().isSuccess)
    }
}
