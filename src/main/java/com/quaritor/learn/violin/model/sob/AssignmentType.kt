/*
 * Distinguishes knowledge assignments from practice ones; protobuf type names map here by exact
 * name.
 */
package com.quaritor.learn.violin.model.sob

enum class AssignmentType {
    KNOWLEDGE,
    PRACTICE
}
