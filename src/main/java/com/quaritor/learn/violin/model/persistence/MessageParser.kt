/*
 * Contract for keeping one protobuf message in a file: set the stream first, then read, replace or
 * reset the message.
 */
package com.quaritor.learn.violin.model.persistence

import com.google.protobuf.Message

interface MessageParser<T : Message> {
    fun prepareParserForDataFileStream(dataFileStream: IOStream)
    fun getMessageSnapshot(): T
    fun updateMessage(updatedMessage: T): Boolean
    fun resetMessage(): Boolean
}
