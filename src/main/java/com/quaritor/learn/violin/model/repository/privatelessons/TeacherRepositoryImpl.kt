package com.quaritor.learn.violin.model.repository.privatelessons

import com.quaritor.learn.violin.model.privatelessons.TeacherModel
import com.quaritor.learn.violin.model.privatelessons.toTeacherModel
import com.quaritor.learn.violin.model.repository.Resource

import app.nav.NavigationHolder

import schedulers.SchedulerProvider

import m9.a_2

import p8.i_2

import services.TeacherService

import java.util.concurrent.TimeUnit

class TeacherRepositoryImpl(
    private val teacherService: TeacherService,
    private val schedulerProvider: SchedulerProvider
) : TeacherRepository {

    var teacherDisposable: s8.b_2? = null

    private val teacherResource: a_2<Resource<List<TeacherModel>>> =
        a_2.P()

    private val teacherRefreshTrigger: m9.b_2<Unit> = m9.b_2.P()

    /**
     * triggerSetup runs before the first load request, so that request reaches fetchTeachers.
     * Constructing this class therefore starts a fetch.
     */
    init {
        triggerSetup()
        loadTeachers()
    }

    private fun triggerSetup() {

        teacherRefreshTrigger
            .k(400, TimeUnit.MILLISECONDS)
            .F(schedulerProvider.observeScheduler())
            .t { teacherService.fetchTeachers() }
            .C(
                { response ->
                    emitResource(Resource.success(response.teachersList.map { it.toTeacherModel() }))
                },
                {
                    // If no shared navigator exists, logging is skipped, but the error is still
                    // emitted.
                    NavigationHolder.getSharedNavigator()?.logException(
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

    /**
     * Only pushes a request into the trigger. The fetch itself runs in the pipeline built by
     * triggerSetup.
     */
    override fun loadTeachers() {
        teacherRefreshTrigger.onNext(Unit)
    }

    override fun observeTeachers(): i_2<Resource<List<TeacherModel>>> {
        return teacherResource
    }
}
