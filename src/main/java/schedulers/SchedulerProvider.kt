package schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The RxJava schedulers the app runs work on. single() keeps posting order on one thread.
 */
class SchedulerProvider @Inject constructor() {
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    fun io(): Scheduler = Schedulers.io()

    fun computation(): Scheduler = Schedulers.computation()

    fun single(): Scheduler = Schedulers.single()
}
