/*
 * Checks how FingeringMapper turns a frequency into a fingering: the nearest note, frequencies it
 * gives no fingering for, and open strings.
 */
package app.music

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FingeringMapperTest {

    private val mapper = FingeringMapper()

    @Test
    fun nearestNoteGivesStringPositionAndCents() {
        // 445 Hz is nearest to 440 (open A, string 2); 5 Hz above it is 3 cents toward the next position.
        assertEquals(Fingering(3, 2, 0f), mapper.toFingering(445))
    }

    @Test
    fun frequenciesOutsideTheViolinRangeGiveNoFingering() {
        // The default Fingering() is what comes back for both 120 Hz and 1000 Hz.
        assertEquals(Fingering(), mapper.toFingering(120))
        assertEquals(Fingering(), mapper.toFingeringWithOpen(1000))
    }

    @Test
    fun openStringsAreRecognisedWithinThreeHertz() {
        val fingering = mapper.toFingeringWithOpen(438, openString = true)
        assertEquals(Fingering(0, 2, 0f), fingering)
        assertTrue(fingering.isOpen)
        // 300 Hz with openString set gives Fingering(0, 0, 0f), unlike the open-A match at 438 Hz.
        assertEquals(Fingering(0, 0, 0f), mapper.toFingeringWithOpen(300, openString = true))
    }
}
