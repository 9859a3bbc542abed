/*
 * Supplies a String by taking a Context from the injected provider and handing it to the
 * component's getAppName. Each get() repeats both steps and keeps no cached result, so the name is
 * recomputed every time it is requested.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

public final class AppStringFactory implements Factory<String> {
  private final ApplicationComponent component;

  private final javax.inject.Provider<Context> contextProvider;

  public AppStringFactory(ApplicationComponent component, javax.inject.Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static AppStringFactory create(ApplicationComponent component, javax.inject.Provider<Context> contextProvider) {
    return new AppStringFactory(component, contextProvider);
  }

  public static String provideString(ApplicationComponent instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if getAppName returns null, so callers
    // never receive a null name.
    return Preconditions.checkNotNullFromProvides(instance.getAppName(context));
  }

  @Override
  public String get() {
    return provideString(component, contextProvider.get());
  }
}
