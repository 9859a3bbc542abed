/*
 * Maps the protobuf Assignment message to AssignmentModel, converting nested fields through their
 * own extensions.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.AssignmentOuterClass.Assignment

fun Assignment.toAssignment(): AssignmentModel =
    AssignmentModel(
        type = type.toAssignmentType(),
        repetitions = repetitions,
        component = component.toLessonComponent()
    )

/**
 * valueOf throws IllegalArgumentException for any name other than KNOWLEDGE or PRACTICE.
 */
fun Assignment.Type.toAssignmentType(): AssignmentType =
    AssignmentType.valueOf(name)
