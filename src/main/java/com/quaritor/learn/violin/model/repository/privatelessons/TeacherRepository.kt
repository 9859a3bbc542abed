package com.quaritor.learn.violin.model.repository.privatelessons

import com.quaritor.learn.violin.model.privatelessons.TeacherModel
import com.quaritor.learn.violin.model.repository.Resource

import p8.i_2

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
    fun observeTeachers(): i_2<Resource<List<TeacherModel>>>

    /**
     * Refresh the teachers
     */
    fun loadTeachers()
}
