/*
 * Exception type that carries only a message, with no extra fields.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

class FrameSyncException(message: String) : Exception(message)
