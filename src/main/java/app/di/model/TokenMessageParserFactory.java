package app.di.model;

import android.content.Context;

import com.quaritor.learn.violin.model.persistence.MessageParser;
import com.quaritor.learn.violin.model.persistence.TokenMessageParser;
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass;

/**
 * Binds MessageParser<Token>. AppModule.provideTokenMessageParser receives both a Context and a
 * concrete TokenMessageParser.
 */
public final class TokenMessageParserFactory implements g7.d<MessageParser<TokenOuterClass.Token>> {
  private final AppModule module;

  private final n9.a_2<Context> contextProvider;

  private final n9.a_2<TokenMessageParser> parserProvider;

  public TokenMessageParserFactory(AppModule module, n9.a_2<Context> contextProvider,
      n9.a_2<TokenMessageParser> parserProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.parserProvider = parserProvider;
  }

  public static TokenMessageParserFactory newFactory(AppModule module,
      n9.a_2<Context> contextProvider, n9.a_2<TokenMessageParser> parserProvider) {
    return new TokenMessageParserFactory(module, contextProvider, parserProvider);
  }

  /**
   * Argument order is context, then parser. get() must pass the provider results in that same
   * order.
   */
  public static MessageParser<TokenOuterClass.Token> provideTokenMessageParser(AppModule instance, Context context,
      TokenMessageParser parser) {
    return g7.g_2.d(instance.provideTokenMessageParser(context, parser));
  }

  @Override
  public MessageParser<TokenOuterClass.Token> get() {
    // Both providers are read on every call, context first, then parser, and the module method
    // runs each time.
    return provideTokenMessageParser(module, contextProvider.get(), parserProvider.get());
  }
}
