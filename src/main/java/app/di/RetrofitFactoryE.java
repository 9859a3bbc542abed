/*
 * Builds a Retrofit instance from a String base URL through the NetworkModule's
 * createStaticRetrofit. Each get() reads the URL again and asks the module for a new Retrofit,
 * with nothing cached here. A null result fails with NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import retrofit2.Retrofit;

public final class RetrofitFactoryE implements Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<String> stringProvider;

  public RetrofitFactoryE(NetworkModule module, javax.inject.Provider<String> stringProvider) {
    this.module = module;
    this.stringProvider = stringProvider;
  }

  public static RetrofitFactoryE create(NetworkModule module, javax.inject.Provider<String> stringProvider) {
    return new RetrofitFactoryE(module, stringProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl) {
    return Preconditions.checkNotNullFromProvides(instance.createStaticRetrofit(baseUrl));
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, stringProvider.get());
  }
}
