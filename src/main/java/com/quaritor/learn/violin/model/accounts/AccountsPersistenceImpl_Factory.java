/*
 * Dagger factory that assembles AccountsPersistenceImpl from an Android Context, two MessageParser
 * instances typed for the token and user protobuf messages, and a DeviceIdGenerator. create() and
 * the constructor only store the four providers, and nothing is resolved until get(). get() takes
 * one value from each provider and passes them through newInstance to the constructor, so each
 * call yields a new object.
 */
package com.quaritor.learn.violin.model.accounts;

import android.content.Context;

import com.quaritor.learn.violin.model.persistence.MessageParser;
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass;
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountsPersistenceImpl_Factory implements Factory<AccountsPersistenceImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Told apart from userPersistenceProvider only by its type argument; passing one where the other
   * is expected does not compile, because the generic types differ.
   */
  private final Provider<MessageParser<TokenOuterClass.Token>> tokenPersistenceProvider;

  private final Provider<MessageParser<UserOuterClass.User>> userPersistenceProvider;

  private final Provider<DeviceIdGenerator> deviceIdProvider;

  public AccountsPersistenceImpl_Factory(
      Provider<Context> contextProvider,
      Provider<MessageParser<TokenOuterClass.Token>> tokenPersistenceProvider,
      Provider<MessageParser<UserOuterClass.User>> userPersistenceProvider,
      Provider<DeviceIdGenerator> deviceIdProvider) {
    this.contextProvider = contextProvider;
    this.tokenPersistenceProvider = tokenPersistenceProvider;
    this.userPersistenceProvider = userPersistenceProvider;
    this.deviceIdProvider = deviceIdProvider;
  }

  @Override
  public AccountsPersistenceImpl get() {
    // Java evaluates arguments left to right, so the providers are resolved in constructor order:
    // context, token parser, user parser, then device id generator.
    return newInstance(
        contextProvider.get(),
        tokenPersistenceProvider.get(),
        userPersistenceProvider.get(),
        deviceIdProvider.get());
  }

  public static AccountsPersistenceImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<MessageParser<TokenOuterClass.Token>> tokenPersistenceProvider,
      Provider<MessageParser<UserOuterClass.User>> userPersistenceProvider,
      Provider<DeviceIdGenerator> deviceIdProvider) {
    return new AccountsPersistenceImpl_Factory(
        contextProvider, tokenPersistenceProvider, userPersistenceProvider, deviceIdProvider);
  }

  public static AccountsPersistenceImpl newInstance(Context context,
      MessageParser<TokenOuterClass.Token> tokenPersistence,
      MessageParser<UserOuterClass.User> userPersistence,
      DeviceIdGenerator deviceIdGenerator) {
    return new AccountsPersistenceImpl(context, tokenPersistence, userPersistence, deviceIdGenerator);
  }
}
