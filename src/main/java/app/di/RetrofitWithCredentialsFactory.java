/*
 * Builds a Retrofit instance through the NetworkModule's createApiRetrofit from six dependencies:
 * a String base URL, an AuthHeaderInterceptor, a ProtoErrorInterceptor, a CachePolicyInterceptor,
 * a BackupResponseInterceptor and a Context. Every get() fetches all six from their providers
 * again and asks the module for a new Retrofit, caching nothing. A null result fails with
 * NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import app.network.interceptors.AuthHeaderInterceptor;
import app.network.interceptors.BackupResponseInterceptor;
import app.network.interceptors.CachePolicyInterceptor;
import app.network.interceptors.ProtoErrorInterceptor;

import retrofit2.Retrofit;

public final class RetrofitWithCredentialsFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  /**
   * Supplies only the base URL. It is the sole String dependency, so it cannot be confused with
   * the other inputs.
   */
  private final javax.inject.Provider<String> baseUrlProvider;

  /**
   * The four interceptor providers, named first to fourth, match the order of the interceptor
   * parameters in provideRetrofit and createApiRetrofit, so each keeps its own type's position.
   */
  private final javax.inject.Provider<AuthHeaderInterceptor> firstProvider;

  private final javax.inject.Provider<ProtoErrorInterceptor> secondProvider;

  private final javax.inject.Provider<CachePolicyInterceptor> thirdProvider;

  private final javax.inject.Provider<BackupResponseInterceptor> fourthProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public RetrofitWithCredentialsFactory(NetworkModule module, javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<AuthHeaderInterceptor> firstProvider, javax.inject.Provider<ProtoErrorInterceptor> secondProvider, javax.inject.Provider<CachePolicyInterceptor> thirdProvider, javax.inject.Provider<BackupResponseInterceptor> fourthProvider, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.contextProvider = contextProvider;
  }

  public static RetrofitWithCredentialsFactory create(NetworkModule module, javax.inject.Provider<String> baseUrlProvider, javax.inject.Provider<AuthHeaderInterceptor> firstProvider, javax.inject.Provider<ProtoErrorInterceptor> secondProvider, javax.inject.Provider<CachePolicyInterceptor> thirdProvider, javax.inject.Provider<BackupResponseInterceptor> fourthProvider, javax.inject.Provider<Context> contextProvider) {
    return new RetrofitWithCredentialsFactory(module, baseUrlProvider, firstProvider, secondProvider, thirdProvider, fourthProvider, contextProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl,
      AuthHeaderInterceptor authHeaderInterceptor, ProtoErrorInterceptor protoErrorInterceptor,
      CachePolicyInterceptor cachePolicyInterceptor, BackupResponseInterceptor backupResponseInterceptor,
      Context context) {
    // Arguments are forwarded unchanged and in parameter order. The order of the interceptor
    // arguments is whatever createApiRetrofit expects; this method does not rearrange them.
    return Preconditions.checkNotNullFromProvides(instance.createApiRetrofit(baseUrl, authHeaderInterceptor, protoErrorInterceptor, cachePolicyInterceptor, backupResponseInterceptor, context));
  }

  @Override
  public Retrofit get() {
    // Java evaluates these calls left to right: URL, auth, proto error, cache policy, backup
    // response, then context. If any provider throws, the providers after it are not called and no
    // Retrofit is built.
    return provideRetrofit(module, baseUrlProvider.get(), firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), contextProvider.get());
  }
}
