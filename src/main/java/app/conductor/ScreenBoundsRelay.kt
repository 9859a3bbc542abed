package app.conductor

import com.quaritor.learn.violin.view.lessoncomponents.feedback.ArrangementNoteScreenBounds
import io.reactivex.Observable

class ScreenBoundsRelay {

    private val boundsSubject = m9.a_2.P<ArrangementNoteScreenBounds>()

    /**
     * Fed by ArrangementPlaybackController with bounds for each user note that has a pitch.
     */
    fun publishBounds(heightBounds: ArrangementNoteScreenBounds) {
        boundsSubject.onNext(heightBounds)
    }

    fun observeBounds(): Observable<ArrangementNoteScreenBounds> =
        boundsSubject
}
