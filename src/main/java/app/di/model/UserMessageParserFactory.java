/*
 * Supplies a MessageParser for UserOuterClass.User by calling AppModule.provideUserMessageParser
 * with a Context and a UserMessageParser. get() resolves the Context first and then the parser,
 * each from its own provider, and passes both to the module. Consumers see only the generic
 * MessageParser type, not the concrete parser class.
 */
package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import com.quaritor.learn.violin.model.persistence.MessageParser;
import com.quaritor.learn.violin.model.persistence.UserMessageParser;
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass;

public final class UserMessageParserFactory implements Factory<MessageParser<UserOuterClass.User>> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Supplies the concrete UserMessageParser that the module receives together with the Context.
   */
  private final javax.inject.Provider<UserMessageParser> parserProvider;

  public UserMessageParserFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<UserMessageParser> parserProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.parserProvider = parserProvider;
  }

  public static UserMessageParserFactory newFactory(AppModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<UserMessageParser> parserProvider) {
    return new UserMessageParserFactory(module, contextProvider, parserProvider);
  }

  public static MessageParser<UserOuterClass.User> provideUserMessageParser(AppModule instance, Context context,
      UserMessageParser parser) {
    // A null parser returned by the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideUserMessageParser(context, parser));
  }

  @Override
  public MessageParser<UserOuterClass.User> get() {
    return provideUserMessageParser(module, contextProvider.get(), parserProvider.get());
  }
}
