/*
 * Builds TesterRenewalsResolver objects that need an Android Context. create returns a new factory
 * on each call. get pulls a Context from the stored provider every time and then constructs a new
 * resolver through newInstance.
 */
package com.quaritor.learn.violin.model.subscription;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TesterRenewalsResolver_Factory implements Factory<TesterRenewalsResolver> {
  private final Provider<Context> appContextProvider;

  public TesterRenewalsResolver_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TesterRenewalsResolver get() {
    return newInstance(appContextProvider.get());
  }

  public static TesterRenewalsResolver_Factory create(Provider<Context> appContextProvider) {
    return new TesterRenewalsResolver_Factory(appContextProvider);
  }

  public static TesterRenewalsResolver newInstance(Context appContext) {
    return new TesterRenewalsResolver(appContext);
  }
}
