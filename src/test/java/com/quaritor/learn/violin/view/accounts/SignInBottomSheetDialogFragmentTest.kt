/*
 * Shows the sign-in bottom sheet on a bare AppCompatActivity under a plain Application, as @Config
 * sets, so the app's own application and its graph are never created. The test checks that the
 * sheet opens expanded and that moving it to the half-expanded stop removes it.
 */
package com.quaritor.learn.violin.view.accounts

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** No screen shows the sheet yet; shown on its own, it opens fully and closes from half-way down. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInBottomSheetDialogFragmentTest {

    @Test
    fun opensFullyAndClosesWhenDraggedDownToTheHalfWayStop() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = SignInBottomSheetDialogFragment.newInstance()
        sheet.show(activity.supportFragmentManager, SignInBottomSheetDialogFragment.TAG)
        // Advances the main looper's clock one second so the sheet's show and settle steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val behavior = (sheet.dialog as BottomSheetDialog).behavior
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)

        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // No fragment under the tag means the sheet has dismissed itself.
        assertNull(activity.supportFragmentManager.findFragmentByTag(SignInBottomSheetDialogFragment.TAG))
    }
}
