/*
 * Supplies a String by passing a Context from the injected provider to the StorageModule's
 * getContextStoragePath. Each get() fetches the Context and calls the module again, caching
 * nothing, and a null path is rejected with NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

public final class StorageContextStringFactory implements Factory<String> {
  private final StorageModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public StorageContextStringFactory(StorageModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageContextStringFactory create(StorageModule module, javax.inject.Provider<Context> contextProvider) {
    return new StorageContextStringFactory(module, contextProvider);
  }

  public static String provideString(StorageModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.getContextStoragePath(context));
  }

  @Override
  public String get() {
    return provideString(module, contextProvider.get());
  }
}
