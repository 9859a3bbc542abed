package com.quaritor.learn.violin.model.persistence

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.quaritor.learn.violin.model.proto.internal.java.SyncState
import app.nav.NavigationHolder
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.inject.Inject

class SyncAttemptArrayMessageParser @Inject constructor() : MessageParser<SyncState.SyncAttemptArray> {

  private var internalFileStream: IOStream? = null
  /**
   * Fair mode grants the lock in roughly arrival order, so a steady run of snapshot reads cannot
   * hold off a waiting update indefinitely.
   */
  private val readWriteLock: ReadWriteLock = ReentrantReadWriteLock(true)
  private val writeLock: Lock = readWriteLock.writeLock()
  private val readLock: Lock = readWriteLock.readLock()

  /**
   * Zero bytes parse to the default instance, so an empty file reads the same as an unprepared
   * stream.
   */
  private fun parseSyncAttemptArray(): SyncState.SyncAttemptArray =
      internalFileStream?.getInputStream()?.use { inputStream ->
        SyncState.SyncAttemptArray.parseFrom(CodedInputStream.newInstance(inputStream))
      } ?: SyncState.SyncAttemptArray.getDefaultInstance()

  private fun writeUpdatedMessageOutputStream(
      updatedMessage: SyncState.SyncAttemptArray): Boolean = internalFileStream?.getOutputStream()?.use { stream ->
    val output: CodedOutputStream = CodedOutputStream.newInstance(stream)
    updatedMessage.writeTo(output)
    // CodedOutputStream keeps its own buffer. Without this flush the encoded bytes may never reach
    // the stream before use closes it.
    output.flush()
    stream.flush()
    true
  } ?: false

  /**
   * Prepare the internal file stream for the execution of the parsing operations.
   */
  override fun prepareParserForDataFileStream(dataFileStream: IOStream) {
    internalFileStream = dataFileStream
  }

  /**
   * Reset the contents of the message stored on the device.
   *
   * @return True if the storage was successfully overwritten. False if none of the fields were
   *   written.
   */
  override fun resetMessage(): Boolean =
      updateMessage(updatedMessage = SyncState.SyncAttemptArray.getDefaultInstance())

  /**
   * Marshall the data from the data proto source and return an instance of the data proto type.
   *
   * @return An instance of the data proto type, or the default instance if parsing failed.
   */
  override fun getMessageSnapshot(): SyncState.SyncAttemptArray {
    readLock.lock()

    var messageSnapshot: SyncState.SyncAttemptArray = SyncState.SyncAttemptArray.getDefaultInstance()

    try {
      messageSnapshot = parseSyncAttemptArray()
    } catch (exception: Exception) {
      // On any parse or I/O failure the default instance is kept, which callers cannot tell apart
      // from empty storage.
      NavigationHolder.sharedNavigator?.logException(exception)
    } finally {
      readLock.unlock()
    }

    return messageSnapshot
  }

  /**
   * Insert or update the current instance of the single message stored on device.
   *
   * @return True if the storage was successfully updated. False if none of the fields were written
   */
  override fun updateMessage(updatedMessage: SyncState.SyncAttemptArray): Boolean {
    // Exclusive lock, so no snapshot parses while bytes are half written. It is taken before try
    // so unlock never runs on a lock that was not acquired.
    writeLock.lock()

    try {
      return writeUpdatedMessageOutputStream(updatedMessage)
    } catch (exception: Exception) {
      NavigationHolder.sharedNavigator?.logException(exception)
    } finally {
      writeLock.unlock()
    }

    return false
  }
}
