package app.di.model;

import android.content.Context;

import storage.Storage;

public final class StorageFactory implements g7.d<Storage> {
  /**
   * Has the same signature as provideCacheStorage. The two differ only in the AppModule method
   * they call.
   */
  public static Storage provideStorage(AppModule instance, Context context) {
    return g7.g_2.d(instance.provideStorage(context));
  }
}
