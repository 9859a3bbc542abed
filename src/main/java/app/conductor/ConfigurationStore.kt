package app.conductor

import io.reactivex.Observable
import schedulers.SchedulerProvider

class ConfigurationStore(
    private val scheduler: SchedulerProvider
) {

    private val configurationSubject = m9.a_2.P<ExerciseConfiguration>()

    fun publishConfiguration(configuration: ExerciseConfiguration) {
        scheduler.io()
            .c { configurationSubject.onNext(configuration) }
    }

    /**
     * distinct drops any configuration equal to one seen before, using data-class equality across
     * all five fields.
     */
    fun observeConfiguration(): Observable<ExerciseConfiguration> =
        configurationSubject.distinct()

}
