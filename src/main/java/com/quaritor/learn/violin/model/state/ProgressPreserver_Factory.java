/*
 * Builds ProgressPreserver objects from an application Context supplied through a Provider. get()
 * resolves the context on each call and passes it to newInstance, which calls the constructor, so
 * each call yields a new preserver.
 */
package com.quaritor.learn.violin.model.state;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressPreserver_Factory implements Factory<ProgressPreserver> {
  private final Provider<Context> appContextProvider;

  public ProgressPreserver_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ProgressPreserver get() {
    return newInstance(appContextProvider.get());
  }

  public static ProgressPreserver_Factory create(Provider<Context> appContextProvider) {
    return new ProgressPreserver_Factory(appContextProvider);
  }

  public static ProgressPreserver newInstance(Context appContext) {
    return new ProgressPreserver(appContext);
  }
}
