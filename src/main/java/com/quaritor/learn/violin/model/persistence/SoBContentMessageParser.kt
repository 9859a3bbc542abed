/*
 * Keeps a protobuf Presentation message in a file in binary wire format. It follows the same
 * prepare-then-use order, fair read-write locking and log-and-default error handling as the JSON
 * content parser. Reads parse the whole input stream, and writes send the message's bytes to a
 * newly opened output stream.
 */
package com.quaritor.learn.violin.model.persistence

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.quaritor.learn.violin.model.proto.sob.PresentationOuterClass

import app.nav.NavigationHolder

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

class SoBContentMessageParser : MessageParser<PresentationOuterClass.Presentation> {

    private var internalFileStream: IOStream? = null
    private val readWriteLock: ReadWriteLock = ReentrantReadWriteLock(true)
    private val writeLock: Lock = readWriteLock.writeLock()
    private val readLock: Lock = readWriteLock.readLock()

    override fun prepareParserForDataFileStream(dataFileStream: IOStream) {
        internalFileStream = dataFileStream
    }

    /**
     * A missing stream, an empty file or a parse failure all leave the default instance as the
     * result.
     */
    override fun getMessageSnapshot(): PresentationOuterClass.Presentation {
        readLock.lock()
        var messageResult: PresentationOuterClass.Presentation = PresentationOuterClass.Presentation.getDefaultInstance()
        try {
            messageResult = parseSoBContent()
        } catch (e: Exception) {
            NavigationHolder.sharedNavigator?.logException(e)
        } finally {
            readLock.unlock()
        }
        return messageResult
    }

    /**
     * Returns false when no stream is set or it offers no output; exceptions while writing are
     * logged and also give false.
     */
    override fun updateMessage(updatedMessage: PresentationOuterClass.Presentation): Boolean {
        writeLock.lock()
        try {
            return writeUpdatedMessageOutputStream(updatedMessage)
        } catch (e: Exception) {
            NavigationHolder.sharedNavigator?.logException(e)
        } finally {
            writeLock.unlock()
        }
        return false
    }

    /**
     * The default instance serializes to zero bytes, so a file-backed stream ends up empty, and
     * its next read also falls back to the default instance.
     */
    override fun resetMessage(): Boolean {
        val resetMessage = PresentationOuterClass.Presentation.getDefaultInstance()
        return updateMessage(resetMessage)
    }

    private fun parseSoBContent(): PresentationOuterClass.Presentation {
        // parseFrom reads to the end of the stream, and use closes the stream afterwards, even on
        // failure.
        internalFileStream?.getInputStream()?.use { inputStream ->
            return PresentationOuterClass.Presentation.parseFrom(CodedInputStream.newInstance(inputStream))
        }
        return PresentationOuterClass.Presentation.getDefaultInstance()
    }

    private fun writeUpdatedMessageOutputStream(updatedMessage: PresentationOuterClass.Presentation): Boolean {
        internalFileStream?.getOutputStream()?.use { outputStream ->
            CodedOutputStream.newInstance(outputStream).run {
                updatedMessage.writeTo(this)
                // CodedOutputStream buffers internally, so it must be flushed before the
                // underlying stream is flushed and closed, or trailing bytes would be lost.
                flush()
            }
            outputStream.flush()
            return true
        }
        return false
    }
}
