package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import storage.Storage;

public final class StorageFactory implements Factory<Storage> {
  /**
   * Has the same signature as provideCacheStorage. The two differ only in the AppModule method
   * they call.
   */
  public static Storage provideStorage(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideStorage(context));
  }
}
