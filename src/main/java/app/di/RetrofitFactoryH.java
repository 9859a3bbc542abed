package app.di;

import app.network.interceptors.AuthHeaderInterceptor;

import retrofit2.Retrofit;

/**
 * Unlike RetrofitFactoryC, D and E, this Retrofit also takes the AuthHeaderInterceptor. It does
 * not get the other three interceptors that RetrofitWithCredentialsFactory uses.
 */
public final class RetrofitFactoryH implements g7.d<Retrofit> {
  private final NetworkModule component;

  private final n9.a_2<String> stringProvider;

  private final n9.a_2<AuthHeaderInterceptor> firstProvider;

  public RetrofitFactoryH(NetworkModule component, n9.a_2<String> stringProvider, n9.a_2<AuthHeaderInterceptor> firstProvider) {
    this.component = component;
    this.stringProvider = stringProvider;
    this.firstProvider = firstProvider;
  }

  public static RetrofitFactoryH create(NetworkModule component, n9.a_2<String> stringProvider, n9.a_2<AuthHeaderInterceptor> firstProvider) {
    return new RetrofitFactoryH(component, stringProvider, firstProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl,
      AuthHeaderInterceptor authHeaderInterceptor) {
    return g7.g_2.d(instance.createHeadersRetrofit(baseUrl, authHeaderInterceptor));
  }

  @Override
  public Retrofit get() {
    // The base URL is read before the interceptor, following argument order. Both are fetched
    // again on each call.
    return provideRetrofit(component, stringProvider.get(), firstProvider.get());
  }
}
