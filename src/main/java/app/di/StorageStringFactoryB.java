/*
 * Supplies a String by passing a UrlProvider from the injected provider to the StorageModule's
 * getStorageUrl. The UrlProvider is fetched again on every get(), and a null result fails with
 * NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import app.network.UrlProvider;

public final class StorageStringFactoryB implements Factory<String> {
  private final StorageModule module;

  private final javax.inject.Provider<UrlProvider> classProvider;

  public StorageStringFactoryB(StorageModule module, javax.inject.Provider<UrlProvider> classProvider) {
    this.module = module;
    this.classProvider = classProvider;
  }

  public static StorageStringFactoryB create(StorageModule module, javax.inject.Provider<UrlProvider> classProvider) {
    return new StorageStringFactoryB(module, classProvider);
  }

  public static String provideString(StorageModule instance, UrlProvider classParam) {
    // The module only ever sees the UrlProvider it is handed, so the value depends on what
    // classProvider returns at call time.
    return Preconditions.checkNotNullFromProvides(instance.getStorageUrl(classParam));
  }

  @Override
  public String get() {
    return provideString(module, classProvider.get());
  }
}
