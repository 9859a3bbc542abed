package app.conductor

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import schedulers.SchedulerProvider

class ConfigurationStore(
    private val scheduler: SchedulerProvider
) {

    private val configurationSubject = BehaviorSubject.create<ExerciseConfiguration>()

    fun publishConfiguration(configuration: ExerciseConfiguration) {
        scheduler.io()
            .scheduleDirect { configurationSubject.onNext(configuration) }
    }

    /**
     * distinctUntilChanged drops any configuration equal to the one just before it, using data-class
     * equality across all five fields.
     */
    fun observeConfiguration(): Observable<ExerciseConfiguration> =
        configurationSubject.distinctUntilChanged()

}
