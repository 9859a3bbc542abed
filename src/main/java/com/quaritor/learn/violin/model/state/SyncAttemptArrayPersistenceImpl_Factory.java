/*
 * Builds SyncAttemptArrayPersistenceImpl around a MessageParser typed to
 * SyncState.SyncAttemptArray. The factory stores a Provider for that parser. Each get() resolves
 * it and passes it to newInstance, which calls the constructor.
 */
package com.quaritor.learn.violin.model.state;

import com.quaritor.learn.violin.model.persistence.MessageParser;
import com.quaritor.learn.violin.model.proto.internal.java.SyncState;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncAttemptArrayPersistenceImpl_Factory implements Factory<SyncAttemptArrayPersistenceImpl> {
  /**
   * The type parameter pins the parser to SyncAttemptArray messages, so a parser declared for
   * another message type cannot be supplied here.
   */
  private final Provider<MessageParser<SyncState.SyncAttemptArray>> messageParserProvider;

  public SyncAttemptArrayPersistenceImpl_Factory(
      Provider<MessageParser<SyncState.SyncAttemptArray>> messageParserProvider) {
    this.messageParserProvider = messageParserProvider;
  }

  @Override
  public SyncAttemptArrayPersistenceImpl get() {
    return newInstance(messageParserProvider.get());
  }

  public static SyncAttemptArrayPersistenceImpl_Factory create(
      Provider<MessageParser<SyncState.SyncAttemptArray>> messageParserProvider) {
    return new SyncAttemptArrayPersistenceImpl_Factory(messageParserProvider);
  }

  public static SyncAttemptArrayPersistenceImpl newInstance(
      MessageParser<SyncState.SyncAttemptArray> messageParser) {
    return new SyncAttemptArrayPersistenceImpl(messageParser);
  }
}
