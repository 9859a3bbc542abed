package app.di;

import android.content.Context;

public final class StorageContextStringFactory implements g7.d<String> {
  private final StorageModule module;

  private final n9.a_2<Context> contextProvider;

  public StorageContextStringFactory(StorageModule module, n9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageContextStringFactory create(StorageModule module, n9.a_2<Context> contextProvider) {
    return new StorageContextStringFactory(module, contextProvider);
  }

  /**
   * The path depends on the given context, unlike getStoragePath and getBinaryPath, which take
   * none. g7.g_2.d is applied to the result.
   */
  public static String provideString(StorageModule instance, Context context) {
    return g7.g_2.d(instance.getContextStoragePath(context));
  }

  @Override
  public String get() {
    // The context is fetched anew on every call.
    return provideString(module, contextProvider.get());
  }
}
