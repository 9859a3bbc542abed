package app.di;

import retrofit2.Retrofit;

public final class RetrofitFactoryD implements g7.d<Retrofit> {
  private final NetworkModule module;

  private final n9.a_2<String> stringProvider;

  public RetrofitFactoryD(NetworkModule module, n9.a_2<String> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  public static RetrofitFactoryD create(NetworkModule module, n9.a_2<String> stringProvider) {
    return new RetrofitFactoryD(module, stringProvider);
  }

  /**
   * This has the same shape as RetrofitFactoryC and RetrofitFactoryE. Only the module method
   * differs, here createJsonRetrofit.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl) {
    return g7.g_2.d(instance.createJsonRetrofit(baseUrl));
  }

  @Override
  public Retrofit get() {
    // Nothing is cached, so every call reaches createJsonRetrofit with the current base URL.
    return provideRetrofit(module, stringProvider.get());
  }
}
