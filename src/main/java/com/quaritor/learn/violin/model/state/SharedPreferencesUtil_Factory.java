/*
 * Supplies SharedPreferencesUtil instances built around an application Context. The factory holds
 * only a Context provider, resolves it on every get() and passes the result to newInstance.
 */
package com.quaritor.learn.violin.model.state;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesUtil_Factory implements Factory<SharedPreferencesUtil> {
  private final Provider<Context> appContextProvider;

  public SharedPreferencesUtil_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SharedPreferencesUtil get() {
    return newInstance(appContextProvider.get());
  }

  public static SharedPreferencesUtil_Factory create(Provider<Context> appContextProvider) {
    return new SharedPreferencesUtil_Factory(appContextProvider);
  }

  /**
   * Can be used directly when a Context is already at hand.
   */
  public static SharedPreferencesUtil newInstance(Context appContext) {
    return new SharedPreferencesUtil(appContext);
  }
}
