/*
 * Turns the Application obtained from the injected provider into the Context returned by the
 * component's applicationContext method. Nothing is stored between calls, so every get() fetches
 * the Application again and calls applicationContext anew.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextFactory implements Factory<Context> {
  private final ApplicationComponent component;

  private final javax.inject.Provider<Application> applicationProvider;

  public ApplicationContextFactory(ApplicationComponent component, javax.inject.Provider<Application> applicationProvider) {
    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  public static ApplicationContextFactory create(ApplicationComponent component, javax.inject.Provider<Application> applicationProvider) {
    return new ApplicationContextFactory(component, applicationProvider);
  }

  public static Context provideContext(ApplicationComponent instance, Application application) {
    // A null from applicationContext is turned into a NullPointerException here instead of being
    // passed on to code that expects a Context.
    return Preconditions.checkNotNullFromProvides(instance.applicationContext(application));
  }

  @Override
  public Context get() {
    return provideContext(component, applicationProvider.get());
  }
}
