package com.quaritor.learn.violin.view.core.permissions;

import android.content.Context;

import g7.d;

import n9.a_2;

/**
 * Fetches the context on every get() and wraps it in a new PermissionHelper. Nothing is cached, so
 * repeated calls give distinct helpers.
 */
public final class PermissionHelper_Factory implements d<PermissionHelper> {
  private final a_2<Context> appContextProvider;

  public PermissionHelper_Factory(a_2<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PermissionHelper get() {
    return newInstance(appContextProvider.get());
  }

  public static PermissionHelper_Factory create(a_2<Context> appContextProvider) {
    return new PermissionHelper_Factory(appContextProvider);
  }

  public static PermissionHelper newInstance(Context appContext) {
    return new PermissionHelper(appContext);
  }
}
