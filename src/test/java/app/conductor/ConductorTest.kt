/*
 * Runs a real ConductorImpl on its FrameClock, with ActiveArrangementEvents following it, while
 * Robolectric holds the main looper paused. The test advances that looper itself in small steps.
 * It checks that nothing is heard before the conductor starts and that the two notes then arrive
 * in order.
 */
package app.conductor

import android.app.Application
import android.os.Looper
import app.music.Arrangement
import app.music.ArrangementEvent
import app.music.ArrangementType.PitchedArrangement
import app.music.Pitch
import app.music.toTimeEvent
import com.quaritor.learn.violin.model.repository.StackDebouncerImpl
import com.quaritor.learn.violin.music.components.ActiveArrangementEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import schedulers.SchedulerProvider
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConductorTest {
    private val a4 = PitchedArrangement(Pitch.fromFrequency(440), 0)
    private val b4 = PitchedArrangement(Pitch.fromFrequency(494), 1)
    // two beats of notes at 600 bpm: the 2-beat lead-in and each run take 0.2 s
    private val arrangement = Arrangement("two notes", bpm = 600.0, notes = listOf(ArrangementEvent(0, 16, a4), ArrangementEvent(16, 16, b4)))

    // Advances the clock in 10 ms frames, giving the frame clock's thread time to post each frame.
    private fun runFor(millis: Long, until: () -> Boolean = { false }) {
        // The loop takes millis / 10 steps. For example, 1400 ms gives 140 steps, and it stops
        // early once until() holds.
        for (step in 0 until millis / 10) {
            if (until()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(3)
        }
    }

    @Test
    fun theConductorStartsAfterItsDelayAndDrivesComponentsOnFrameTime() {
        val schedulers = SchedulerProvider()
        val conductor = ConductorImpl(FrameClock(), schedulers, StackDebouncerImpl(schedulers))
        val active = ActiveArrangementEvents(schedulers, conductor)
        active.setArrangement(arrangement)
        val states = conductor.observeState().test()
        // Keeps the type of each non-empty set of active events, and single() throws if two sound
        // at once. Repeats are dropped, so each note counts once however many frames it spans.
        val heard = active.getArrangementEvents().filter { it.isNotEmpty() }.map { it.single().type }.distinctUntilChanged().test()

        conductor.applyTiming(arrangement.toTimeEvent())
        conductor.initialize()
        // After 1.4 s nothing has been heard, so the start delay and lead-in together outlast this
        // span.
        runFor(1400)
        assertTrue(heard.values().isEmpty())
        // Gives up to 5 s more, stopping as soon as two distinct notes have been heard.
        runFor(5000) { heard.values().size >= 2 }

        assertTrue(PlaybackState.START in states.values())
        assertEquals(listOf(a4, b4), heard.values().take(2))
    }
}
