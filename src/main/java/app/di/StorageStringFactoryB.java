package app.di;

import app.network.UrlProvider;

public final class StorageStringFactoryB implements g7.d<String> {
  private final StorageModule module;

  private final n9.a_2<UrlProvider> classProvider;

  public StorageStringFactoryB(StorageModule module, n9.a_2<UrlProvider> classProvider) {
    this.module = module;
    this.classProvider = classProvider;
  }

  public static StorageStringFactoryB create(StorageModule module, n9.a_2<UrlProvider> classProvider) {
    return new StorageStringFactoryB(module, classProvider);
  }

  /**
   * The string is derived from the UrlProvider passed in rather than from the module alone. Its
   * value therefore follows that provider.
   */
  public static String provideString(StorageModule instance, UrlProvider classParam) {
    return g7.g_2.d(instance.getStorageUrl(classParam));
  }

  @Override
  public String get() {
    return provideString(module, classProvider.get());
  }
}
