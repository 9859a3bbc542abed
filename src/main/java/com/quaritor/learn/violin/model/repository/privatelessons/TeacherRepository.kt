package com.quaritor.learn.violin.model.repository.privatelessons

import com.quaritor.learn.violin.model.privatelessons.TeacherModel
import com.quaritor.learn.violin.model.repository.Resource

import io.reactivex.Observable

/**
 * loadTeachers returns nothing. Teachers and failures arrive only through observeTeachers as
 * Resource values.
 */
interface TeacherRepository {

    /**
     * Observes teachers received from the teacher service
     *
     * @return resources of the list of teacher models
     */
    fun observeTeachers(): Observable<Resource<List<TeacherModel>>>

    /**
     * Refresh the teachers
     */
    fun loadTeachers()
}
