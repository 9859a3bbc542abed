/*
 * Returns the StorageModule's getBinaryPath value through get() or the static provideString, with
 * no other input. A null path fails with NullPointerException instead of being returned.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class StorageStringFactoryC implements Factory<String> {
  private final StorageModule module;

  public StorageStringFactoryC(StorageModule module) {
    this.module = module;
  }

  public static StorageStringFactoryC create(StorageModule module) {
    return new StorageStringFactoryC(module);
  }

  public static String provideString(StorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getBinaryPath());
  }

  @Override
  public String get() {
    return provideString(module);
  }
}
