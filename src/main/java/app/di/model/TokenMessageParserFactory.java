/*
 * Supplies a MessageParser for TokenOuterClass.Token by calling
 * AppModule.provideTokenMessageParser with a Context and a TokenMessageParser. get() resolves the
 * Context first and then the parser, each through its own provider, and hands both to the module.
 * The declared return type is the generic MessageParser, so consumers depend only on that
 * interface and not on the concrete parser.
 */
package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import com.quaritor.learn.violin.model.persistence.MessageParser;
import com.quaritor.learn.violin.model.persistence.TokenMessageParser;
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass;

public final class TokenMessageParserFactory implements Factory<MessageParser<TokenOuterClass.Token>> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Supplies the concrete TokenMessageParser that the module receives alongside the Context.
   */
  private final javax.inject.Provider<TokenMessageParser> parserProvider;

  public TokenMessageParserFactory(AppModule module, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<TokenMessageParser> parserProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.parserProvider = parserProvider;
  }

  public static TokenMessageParserFactory newFactory(AppModule module,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<TokenMessageParser> parserProvider) {
    return new TokenMessageParserFactory(module, contextProvider, parserProvider);
  }

  public static MessageParser<TokenOuterClass.Token> provideTokenMessageParser(AppModule instance, Context context,
      TokenMessageParser parser) {
    // The module's result is null-checked; a null parser fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTokenMessageParser(context, parser));
  }

  @Override
  public MessageParser<TokenOuterClass.Token> get() {
    return provideTokenMessageParser(module, contextProvider.get(), parserProvider.get());
  }
}
