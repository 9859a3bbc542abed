/*
 * Maps an appointment type message into a plain model, taking minutes from its length field.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.TeacherOuterClass

data class AppointmentTypeModel(
    val appointmentTypeId: Int,
    val name: String,
    val minutes: Int
){
    companion object {
        /**
         * As a companion member, it can be called only with the companion in scope, for example by
         * importing it by name.
         */
        fun TeacherOuterClass.AppointmentType.toAppointmentTypeModel(): AppointmentTypeModel {
            return AppointmentTypeModel(
                appointmentTypeId = appointmentTypeId,
                name = name,
                minutes = appointmentLength,
            )
        }


    }



}
