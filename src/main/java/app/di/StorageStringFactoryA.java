package app.di;

public final class StorageStringFactoryA implements g7.d<String> {
  private final StorageModule module;

  public StorageStringFactoryA(StorageModule module) {
    this.module = module;
  }

  public static StorageStringFactoryA create(StorageModule module) {
    return new StorageStringFactoryA(module);
  }

  /**
   * Returns getStoragePath, which needs no context. StorageContextStringFactory supplies the
   * context-based path.
   */
  public static String provideString(StorageModule instance) {
    return g7.g_2.d(instance.getStoragePath());
  }

  @Override
  public String get() {
    return provideString(module);
  }
}
