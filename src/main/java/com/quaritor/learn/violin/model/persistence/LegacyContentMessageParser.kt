/*
 * Keeps a protobuf Content message in a file as JSON text, reading and writing through an IOStream
 * set by prepareParserForDataFileStream. That call must come first, or reads give the default
 * message and writes return false. A fair read-write lock lets snapshots run together while
 * updates and resets run alone. Exceptions are logged through the shared navigator, not thrown.
 */
package com.quaritor.learn.violin.model.persistence

import com.quaritor.learn.violin.model.proto.api.content.ContentOuterClass

import app.nav.NavigationHolder

import com.google.protobuf.util.JsonFormat

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

class LegacyContentMessageParser : MessageParser<ContentOuterClass.Content> {

    private var internalFileStream: IOStream? = null
    /**
     * Fair mode grants the lock in arrival order, so a waiting writer is not starved by a steady
     * stream of readers.
     */
    private val readWriteLock: ReadWriteLock = ReentrantReadWriteLock(true)
    private val writeLock: Lock = readWriteLock.writeLock()
    private val readLock: Lock = readWriteLock.readLock()

    override fun prepareParserForDataFileStream(dataFileStream: IOStream) {
        internalFileStream = dataFileStream
    }


    /**
     * Starts from the default instance, so any failure while reading or parsing still returns a
     * usable, empty message.
     */
    override fun getMessageSnapshot(): ContentOuterClass.Content {
        readLock.lock()
        var messageResult: ContentOuterClass.Content = ContentOuterClass.Content.getDefaultInstance()
        try {
            messageResult = parseContent()
        } catch (e: Exception) {
            NavigationHolder.sharedNavigator?.logException(e)
        } finally {
            readLock.unlock()
        }
        return messageResult
    }

    /**
     * Returns true only when a stream exists and the whole JSON text was written; a null output
     * stream, as from an asset file, gives false.
     */
    override fun updateMessage(updatedMessage: ContentOuterClass.Content): Boolean {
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
     * Goes through updateMessage, so the reset takes the same write lock and overwrites the file
     * with the empty message's JSON.
     */
    override fun resetMessage(): Boolean {
        val resetMessage = ContentOuterClass.Content.getDefaultInstance()
        return updateMessage(resetMessage)
    }

    private fun parseContent(): ContentOuterClass.Content {
        // use closes the input stream even when parsing throws; a null stream, such as from an
        // empty file, falls through to the default instance.
        internalFileStream?.getInputStream()?.use { inputStream ->
            // Escaped "\n" sequences in the stored JSON are turned into real line breaks
            val content = String(
                bytes = inputStream.readBytes(),
                charset = Charsets.UTF_8
            )
                .plus("\n")
                .replace(
                    oldValue = "\\n",
                    newValue = "\n"
                )
            val data = ContentOuterClass.Content.newBuilder()
            // Unknown JSON fields are skipped instead of failing the parse, and merge fills the
            // builder in place.
            JsonFormat.parser().ignoringUnknownFields().merge(content, data)
            val parsedData = data.build()
            // Each successful parse also records the content's version as a user property.
            NavigationHolder.sharedNavigator?.setUserProperty(
                "contentVersion",
                parsedData.version
            )
            return parsedData
        }
        return ContentOuterClass.Content.getDefaultInstance()
    }

    private fun writeUpdatedMessageOutputStream(updatedMessage: ContentOuterClass.Content): Boolean {
        internalFileStream?.getOutputStream()?.use { outputStream ->
            val message = JsonFormat.printer().print(updatedMessage)
            // toByteArray encodes as UTF-8, matching the charset used when reading back.
            outputStream.write(message.toByteArray())
            outputStream.flush()
            return true
        }
        return false
    }
}
