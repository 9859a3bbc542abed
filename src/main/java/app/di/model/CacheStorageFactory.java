package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import storage.Storage;

public final class CacheStorageFactory implements Factory<Storage> {
  /**
   * Returns Storage like StorageFactory, but through provideCacheStorage, so keep the two
   * distinct.
   */
  public static Storage provideCacheStorage(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideCacheStorage(context));
  }
}
