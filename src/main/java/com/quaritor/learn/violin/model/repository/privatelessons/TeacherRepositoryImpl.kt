/*
 * Loads the teacher list from the teacher service and republishes it to observers as Resource
 * values. Each loadTeachers call pushes a signal into a publish subject. Bursts of signals are
 * debounced into one fetch that runs on the io scheduler. The success or error is then pushed into
 * a behavior subject that replays the latest value to new subscribers. Construction wires this
 * chain and requests a first load.
 */
package com.quaritor.learn.violin.model.repository.privatelessons

import com.quaritor.learn.violin.model.privatelessons.TeacherModel
import com.quaritor.learn.violin.model.privatelessons.toTeacherModel
import com.quaritor.learn.violin.model.repository.Resource

import app.nav.NavigationHolder

import schedulers.SchedulerProvider

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import services.TeacherService

import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TeacherRepositoryImpl @Inject constructor(
    private val teacherService: TeacherService,
    private val schedulerProvider: SchedulerProvider
) : TeacherRepository {

    var teacherDisposable: Disposable? = null

    /**
     * Holds the latest success or error, which new observers receive immediately; before the first
     * fetch finishes, observers receive nothing.
     */
    private val teacherResource: BehaviorSubject<Resource<List<TeacherModel>>> =
        BehaviorSubject.create()

    private val teacherRefreshTrigger: PublishSubject<Unit> = PublishSubject.create()

    init {
        // The chain must subscribe before loadTeachers fires, because a publish subject drops
        // signals sent while it has no subscriber.
        triggerSetup()
        loadTeachers()
    }

    private fun triggerSetup() {

        // Calls within 400 ms of each other collapse into one fetch: calls at 0, 100 and 300 ms
        // produce a single fetch at 700 ms.
        teacherRefreshTrigger
            .debounce(400, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.io())
            .flatMapSingle { teacherService.fetchTeachers() }
            .subscribe(
                { response ->
                    emitResource(Resource.success(response.teachersList.map { it.toTeacherModel() }))
                },
                {
                    NavigationHolder.sharedNavigator?.logException(
                        InstructorsException("Failed to load teachers", it)
                    )
                    this.handleFailureResult(it)
                    // The subscription ends on error, so subscribe again for later refreshes
                    triggerSetup()
                }
            )
    }

    private fun emitResource(emittable: Resource<List<TeacherModel>>) {
        teacherResource.onNext(emittable)
    }

    private fun handleFailureResult(throwable: Throwable) {
        emitResource(Resource.error(throwable))
    }

    override fun loadTeachers() {
        teacherRefreshTrigger.onNext(Unit)
    }

    override fun observeTeachers(): Observable<Resource<List<TeacherModel>>> {
        return teacherResource
    }
}
