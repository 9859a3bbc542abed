package app.di;

import retrofit2.Retrofit;

public final class RetrofitFactoryE implements g7.d<Retrofit> {
  private final NetworkModule module;

  private final n9.a_2<String> stringProvider;

  public RetrofitFactoryE(NetworkModule module, n9.a_2<String> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  public static RetrofitFactoryE create(NetworkModule module, n9.a_2<String> stringProvider) {
    return new RetrofitFactoryE(module, stringProvider);
  }

  /**
   * This differs from RetrofitFactoryC and RetrofitFactoryD only in calling createStaticRetrofit.
   * The base URL is whatever the wired String provider returns.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl) {
    return g7.g_2.d(instance.createStaticRetrofit(baseUrl));
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, stringProvider.get());
  }
}
