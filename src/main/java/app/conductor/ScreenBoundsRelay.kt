/*
 * Passes note screen bounds on to observers. The BehaviorSubject has no initial value and replays
 * the latest bounds to each new subscriber.
 */
package app.conductor

import com.quaritor.learn.violin.view.lessoncomponents.feedback.ArrangementNoteScreenBounds
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ScreenBoundsRelay {

    private val boundsSubject = BehaviorSubject.create<ArrangementNoteScreenBounds>()

    fun publishBounds(heightBounds: ArrangementNoteScreenBounds) {
        boundsSubject.onNext(heightBounds)
    }

    fun observeBounds(): Observable<ArrangementNoteScreenBounds> =
        boundsSubject
}
