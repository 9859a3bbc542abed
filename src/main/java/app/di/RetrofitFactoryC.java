/*
 * Builds a Retrofit instance from a String base URL through the NetworkModule's
 * createPlainRetrofit. Each get() fetches the URL again and creates a new Retrofit through the
 * module, since no instance is cached here. A null result fails with NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class RetrofitFactoryC implements Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<String> stringProvider;

  public RetrofitFactoryC(NetworkModule module, javax.inject.Provider<String> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  public static RetrofitFactoryC create(NetworkModule module, javax.inject.Provider<String> stringProvider) {
    return new RetrofitFactoryC(module, stringProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl) {
    return Preconditions.checkNotNullFromProvides(instance.createPlainRetrofit(baseUrl));
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, stringProvider.get());
  }
}
