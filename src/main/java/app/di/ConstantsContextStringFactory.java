/*
 * Supplies a String by passing a Context from the injected provider to the ConstantsModule's
 * getInstallId and rejecting a null result. Because nothing is cached, any stability of the value
 * across calls rests on getInstallId itself.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import android.content.Context;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsContextStringFactory implements Factory<String> {
  private final ConstantsModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public ConstantsContextStringFactory(ConstantsModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConstantsContextStringFactory create(ConstantsModule module, javax.inject.Provider<Context> contextProvider) {
    return new ConstantsContextStringFactory(module, contextProvider);
  }

  public static String provideString(ConstantsModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if getInstallId yields null.
    return Preconditions.checkNotNullFromProvides(instance.getInstallId(context));
  }

  @Override
  public String get() {
    return provideString(module, contextProvider.get());
  }
}
