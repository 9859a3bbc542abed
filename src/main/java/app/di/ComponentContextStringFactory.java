package app.di;

import android.content.Context;

/**
 * The field named component holds a NetworkModule. That module produces the user agent string from
 * a context.
 */
public final class ComponentContextStringFactory implements g7.d<String> {
  private final NetworkModule component;

  private final n9.a_2<Context> contextProvider;

  public ComponentContextStringFactory(NetworkModule component, n9.a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ComponentContextStringFactory create(NetworkModule component, n9.a_2<Context> contextProvider) {
    return new ComponentContextStringFactory(component, contextProvider);
  }

  public static String provideString(NetworkModule instance, Context context) {
    return g7.g_2.d(instance.getUserAgent(context));
  }

  @Override
  public String get() {
    // The context provider is read on each call, and the result of getUserAgent is not cached
    // here.
    return provideString(component, contextProvider.get());
  }
}
