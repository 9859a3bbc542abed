/*
 * Returns the StorageModule's getStoragePath value through get() or the static provideString, with
 * no other input. A null path fails with NullPointerException instead of being returned.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class StorageStringFactoryA implements Factory<String> {
  private final StorageModule module;

  public StorageStringFactoryA(StorageModule module) {
    this.module = module;
  }

  public static StorageStringFactoryA create(StorageModule module) {
    return new StorageStringFactoryA(module);
  }

  public static String provideString(StorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getStoragePath());
  }

  @Override
  public String get() {
    return provideString(module);
  }
}
