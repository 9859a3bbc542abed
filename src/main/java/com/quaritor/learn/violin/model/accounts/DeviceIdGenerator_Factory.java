/*
 * Dagger factory for DeviceIdGenerator, whose only dependency is the Android Context; each get()
 * resolves the context and constructs a new generator through newInstance.
 */
package com.quaritor.learn.violin.model.accounts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceIdGenerator_Factory implements Factory<DeviceIdGenerator> {
  private final Provider<Context> contextProvider;

  public DeviceIdGenerator_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceIdGenerator get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Returns a new factory wrapping the given context provider on each call.
   */
  public static DeviceIdGenerator_Factory create(Provider<Context> contextProvider) {
    return new DeviceIdGenerator_Factory(contextProvider);
  }

  public static DeviceIdGenerator newInstance(Context context) {
    return new DeviceIdGenerator(context);
  }
}
