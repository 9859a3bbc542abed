/*
 * Supplies a File from AppModule.provideCacheStorage, using the Context taken from
 * contextProvider. get() resolves the Context again on each call before asking the module.
 */
package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import java.io.File;

public final class CacheStorageFactory implements Factory<File> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public CacheStorageFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static File provideCacheStorage(AppModule instance, Context context) {
    // Throws NullPointerException if the module returns a null File.
    return Preconditions.checkNotNullFromProvides(instance.provideCacheStorage(context));
  }

  @Override
  public File get() {
    return provideCacheStorage(module, contextProvider.get());
  }
}
