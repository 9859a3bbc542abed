package com.quaritor.learn.violin.model.persistence

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass
import app.nav.NavigationHolder
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import javax.inject.Inject

class UserMessageParser @Inject constructor() : MessageParser<UserOuterClass.User> {

  private var internalFileStream: IOStream? = null
  /**
   * Fair mode so an update waiting behind readers gets its turn in arrival order.
   */
  private val readWriteLock: ReadWriteLock = ReentrantReadWriteLock(true)
  private val writeLock: Lock = readWriteLock.writeLock()
  private val readLock: Lock = readWriteLock.readLock()

  private fun parseUser(): UserOuterClass.User =
      internalFileStream?.getInputStream()?.use { inputStream ->
        UserOuterClass.User.parseFrom(CodedInputStream.newInstance(inputStream))
      } ?: UserOuterClass.User.getDefaultInstance()

  private fun writeUpdatedMessageOutputStream(updatedMessage: UserOuterClass.User): Boolean =
      internalFileStream?.getOutputStream()?.use { stream ->
        val output: CodedOutputStream = CodedOutputStream.newInstance(stream)
        updatedMessage.writeTo(output)
        // Flush the coded buffer first, then the underlying stream. Skipping the first can lose
        // the encoded user.
        output.flush()
        stream.flush()
        true
      } ?: false

  /**
   * Prepare the internal file stream for the execution of the parsing operations.
   */
  override fun prepareParserForDataFileStream(dataFileStream: IOStream) {
    // Until this is called, snapshots return the default user and updates return false.
    internalFileStream = dataFileStream
  }

  /**
   * Reset the contents of the message stored on the device.
   *
   * @return True if the storage was successfully overwritten. False if none of the fields were
   *   written.
   */
  override fun resetMessage(): Boolean =
      updateMessage(updatedMessage = UserOuterClass.User.getDefaultInstance())

  /**
   * Marshall the data from the data proto source and return an instance of the data proto type.
   *
   * @return An instance of the data proto type, or the default instance if parsing failed.
   */
  override fun getMessageSnapshot(): UserOuterClass.User {
    readLock.lock()

    // This is reassigned only on a successful parse, so a failed read yields the empty default
    // rather than a partial user.
    var messageSnapshot: UserOuterClass.User = UserOuterClass.User.getDefaultInstance()

    try {
      messageSnapshot = parseUser()
    } catch (exception: Exception) {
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
  override fun updateMessage(updatedMessage: UserOuterClass.User): Boolean {
    // Writers exclude readers and each other, so a snapshot never sees a partly written user.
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
