/*
 * Builds a Retrofit instance through the NetworkModule's createHeadersRetrofit, from a String base
 * URL and an AuthHeaderInterceptor. Both come from injected providers and are fetched again on
 * every get(), with nothing cached here. A null result fails with NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import app.network.interceptors.AuthHeaderInterceptor;

import retrofit2.Retrofit;

public final class RetrofitFactoryH implements Factory<Retrofit> {
  private final NetworkModule component;

  private final javax.inject.Provider<String> stringProvider;

  private final javax.inject.Provider<AuthHeaderInterceptor> firstProvider;

  public RetrofitFactoryH(NetworkModule component, javax.inject.Provider<String> stringProvider, javax.inject.Provider<AuthHeaderInterceptor> firstProvider) {
    this.component = component;
    this.stringProvider = stringProvider;
    this.firstProvider = firstProvider;
  }

  public static RetrofitFactoryH create(NetworkModule component, javax.inject.Provider<String> stringProvider, javax.inject.Provider<AuthHeaderInterceptor> firstProvider) {
    return new RetrofitFactoryH(component, stringProvider, firstProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl,
      AuthHeaderInterceptor authHeaderInterceptor) {
    // The argument order, base URL then interceptor, must match createHeadersRetrofit's
    // parameters.
    return Preconditions.checkNotNullFromProvides(instance.createHeadersRetrofit(baseUrl, authHeaderInterceptor));
  }

  @Override
  public Retrofit get() {
    // The URL provider is queried before the interceptor provider. If it throws, no interceptor is
    // obtained.
    return provideRetrofit(component, stringProvider.get(), firstProvider.get());
  }
}
