/*
 * Returns a File from AppModule.provideStorage for the Context taken from contextProvider. It is
 * built the same way as CacheStorageFactory but calls the other module method.
 */
package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import java.io.File;

public final class StorageFactory implements Factory<File> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public StorageFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static File provideStorage(AppModule instance, Context context) {
    // A null File from the module causes NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideStorage(context));
  }

  @Override
  public File get() {
    return provideStorage(module, contextProvider.get());
  }
}
