/*
 * Declares a marker interface with no members, which CourseState implements.
 */
package com.quaritor.learn.violin.model.state

interface ElementState
