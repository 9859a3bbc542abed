/*
 * Produces a String from the NetworkModule's getUserAgent, using a Context fetched from the
 * injected provider. A null result fails with NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

public final class ComponentContextStringFactory implements Factory<String> {
  private final NetworkModule component;

  private final javax.inject.Provider<Context> contextProvider;

  public ComponentContextStringFactory(NetworkModule component, javax.inject.Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static ComponentContextStringFactory create(NetworkModule component, javax.inject.Provider<Context> contextProvider) {
    return new ComponentContextStringFactory(component, contextProvider);
  }

  public static String provideString(NetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.getUserAgent(context));
  }

  @Override
  public String get() {
    // The Context is fetched again and getUserAgent called again on every request, because no
    // value is cached here.
    return provideString(component, contextProvider.get());
  }
}
