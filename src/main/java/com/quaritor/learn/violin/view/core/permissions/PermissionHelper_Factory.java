/*
 * Builds a PermissionHelper around a Context. get() asks the stored holder for a Context each time
 * and passes it to newInstance, which calls the one-argument constructor. newInstance can also be
 * called directly when a Context is already available.
 */
package com.quaritor.learn.violin.view.core.permissions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionHelper_Factory implements Factory<PermissionHelper> {
  /**
   * Queried once per get(). A new PermissionHelper is made every call, even when the holder
   * returns the same Context.
   */
  private final Provider<Context> appContextProvider;

  public PermissionHelper_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PermissionHelper get() {
    return newInstance(appContextProvider.get());
  }

  public static PermissionHelper_Factory create(Provider<Context> appContextProvider) {
    return new PermissionHelper_Factory(appContextProvider);
  }

  public static PermissionHelper newInstance(Context appContext) {
    return new PermissionHelper(appContext);
  }
}
