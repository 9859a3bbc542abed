/*
 * Builds a Retrofit instance from a String base URL through the NetworkModule's
 * createJsonRetrofit. Each get() reads the URL again and asks the module for a new Retrofit, with
 * nothing cached here. A null result fails with NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class RetrofitFactoryD implements Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<String> stringProvider;

  public RetrofitFactoryD(NetworkModule module, javax.inject.Provider<String> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  public static RetrofitFactoryD create(NetworkModule module, javax.inject.Provider<String> stringProvider) {
    return new RetrofitFactoryD(module, stringProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl) {
    return Preconditions.checkNotNullFromProvides(instance.createJsonRetrofit(baseUrl));
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, stringProvider.get());
  }
}
