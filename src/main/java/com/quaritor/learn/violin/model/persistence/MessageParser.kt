package com.quaritor.learn.violin.model.persistence

import com.google.protobuf.q1_2

/**
 * The implementations here return default messages until prepareParserForDataFileStream supplies a
 * stream.
 */
interface MessageParser<T : q1_2> {
    fun prepareParserForDataFileStream(dataFileStream: IOStream)
    fun getMessageSnapshot(): T
    fun updateMessage(updatedMessage: T): Boolean
    fun resetMessage(): Boolean
}
