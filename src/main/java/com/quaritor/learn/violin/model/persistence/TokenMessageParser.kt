package com.quaritor.learn.violin.model.persistence

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass
import app.nav.NavigationHolder
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.inject.Inject

class TokenMessageParser @Inject constructor() : MessageParser<TokenOuterClass.Token> {

  private var internalFileStream: IOStream? = null
  /**
   * Fair ordering keeps a queued token update from being starved by repeated reads.
   */
  private val readWriteLock: ReadWriteLock = ReentrantReadWriteLock(true)
  private val writeLock: Lock = readWriteLock.writeLock()
  private val readLock: Lock = readWriteLock.readLock()

  private fun parseToken(): TokenOuterClass.Token =
      internalFileStream?.getInputStream()?.use { inputStream ->
        TokenOuterClass.Token.parseFrom(CodedInputStream.newInstance(inputStream))
      } ?: TokenOuterClass.Token.getDefaultInstance()

  /**
   * Returns false, writing nothing, when no stream was prepared or it supplies no output stream.
   */
  private fun writeUpdatedMessageOutputStream(updatedMessage: TokenOuterClass.Token): Boolean =
      internalFileStream?.getOutputStream()?.use { stream ->
        val output: CodedOutputStream = CodedOutputStream.newInstance(stream)
        updatedMessage.writeTo(output)
        // The coded buffer must be drained into the stream before the stream itself is flushed.
        // The use call then closes it.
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
      updateMessage(updatedMessage = TokenOuterClass.Token.getDefaultInstance())

  /**
   * Marshall the data from the data proto source and return an instance of the data proto type.
   *
   * @return An instance of the data proto type, or the default instance if parsing failed.
   */
  override fun getMessageSnapshot(): TokenOuterClass.Token {
    // Shared lock: snapshots may run together but never overlap an update on this instance.
    readLock.lock()

    var messageSnapshot: TokenOuterClass.Token = TokenOuterClass.Token.getDefaultInstance()

    try {
      messageSnapshot = parseToken()
    } catch (exception: Exception) {
      // If sharedNavigator is null the failure is dropped silently and the default token is
      // returned.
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
  override fun updateMessage(updatedMessage: TokenOuterClass.Token): Boolean {
    writeLock.lock()

    try {
      return writeUpdatedMessageOutputStream(updatedMessage)
    } catch (exception: Exception) {
      NavigationHolder.sharedNavigator?.logException(exception)
    } finally {
      writeLock.unlock()
    }

    // Reached only after a caught exception. The finally block has already released the write
    // lock.
    return false
  }
}
