package app.di.model;

import android.content.Context;

import storage.Storage;

public final class CacheStorageFactory implements g7.d<Storage> {
  /**
   * Returns Storage like StorageFactory, but through provideCacheStorage, so keep the two
   * distinct.
   */
  public static Storage provideCacheStorage(AppModule instance, Context context) {
    return g7.g_2.d(instance.provideCacheStorage(context));
  }
}
