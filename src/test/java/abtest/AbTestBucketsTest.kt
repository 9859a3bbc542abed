/*
 * Runs under Robolectric and calls UserTestBucket and ActivationCueTest against the application's
 * preferences. Each test checks three things: the first draw comes from a fixed set, it lands
 * under its QuaritorPersistenceKey, and a later call returns it.
 */
package abtest

import android.app.Application
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getString
import com.quaritor.learn.violin.model.state.setString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A/B buckets are drawn once, stored in the app's preferences and read back from there on every
 * later call; a stored value always wins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AbTestBucketsTest {

    /**
     * Each test gets its own instance, and so reads this context afresh.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun userTestBucketIsDrawnOncePersistedAndThenReadBack() {
        val drawn = UserTestBucket.resolveBucket(context)

        // Nothing is stored yet, so this first call has to draw one of the three buckets.
        assertTrue(drawn in setOf("a", "control", "b"))
        // The drawn value is written under USER_TEST_BUCKET, and a repeat call returns it rather
        // than drawing again.
        assertEquals(drawn, context.getString(QuaritorPersistenceKey.USER_TEST_BUCKET))
        assertEquals(drawn, UserTestBucket.resolveBucket(context))

        // Overwriting the stored value shows that resolveBucket returns whatever is stored, not a
        // fresh draw.
        context.setString(QuaritorPersistenceKey.USER_TEST_BUCKET, "b")
        assertEquals("b", UserTestBucket.resolveBucket(context))
    }

    @Test
    fun activationCueVariantIsDrawnOncePersistedAndMapsToItsGroup() {
        val drawn = ActivationCueTest.resolveVariant(context)

        // Only two variants are possible here, and each is stored and reread the same way as the
        // bucket above.
        assertTrue(drawn in setOf("moreFeedback", "teacherChat"))
        assertEquals(drawn, context.getString(QuaritorPersistenceKey.ACTIVATION_CUE_TEST))
        assertEquals(drawn, ActivationCueTest.resolveVariant(context))

        context.setString(QuaritorPersistenceKey.ACTIVATION_CUE_TEST, "teacherChat")
        assertEquals("teacherChat", ActivationCueTest.resolveVariant(context))
        // The group letter follows the variant: teacherChat maps to B and moreFeedback maps to A.
        assertEquals("B", ActivationCueTest.mapVariantToGroup("teacherChat"))
        assertEquals("A", ActivationCueTest.mapVariantToGroup("moreFeedback"))
    }
}
