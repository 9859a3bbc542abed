package app.di;

import retrofit2.Retrofit;

public final class RetrofitFactoryC implements g7.d<Retrofit> {
  private final NetworkModule module;

  /**
   * Any String provider fits here. Its value becomes the baseUrl for createPlainRetrofit.
   */
  private final n9.a_2<String> stringProvider;

  public RetrofitFactoryC(NetworkModule module, n9.a_2<String> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  public static RetrofitFactoryC create(NetworkModule module, n9.a_2<String> stringProvider) {
    return new RetrofitFactoryC(module, stringProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl) {
    return g7.g_2.d(instance.createPlainRetrofit(baseUrl));
  }

  @Override
  public Retrofit get() {
    // createPlainRetrofit runs again on each call, because this class keeps no instance.
    return provideRetrofit(module, stringProvider.get());
  }
}
