package com.quaritor.learn.violin.model.subscription;

import android.content.Context;

import g7.d;

import n9.a_2;

public final class TesterRenewalsResolver_Factory implements d<TesterRenewalsResolver> {
  private final a_2<Context> appContextProvider;

  public TesterRenewalsResolver_Factory(a_2<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TesterRenewalsResolver get() {
    // Resolves the context on every call and builds a fresh resolver, so no resolver instance is
    // shared between callers.
    return newInstance(appContextProvider.get());
  }

  public static TesterRenewalsResolver_Factory create(a_2<Context> appContextProvider) {
    return new TesterRenewalsResolver_Factory(appContextProvider);
  }

  public static TesterRenewalsResolver newInstance(Context appContext) {
    return new TesterRenewalsResolver(appContext);
  }
}
