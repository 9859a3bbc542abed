/*
 * Supplies a boolean flag by passing a Context from the injected provider to the ConstantsModule's
 * isExerciseAutoPlayEnabled, evaluated afresh on each get().
 */
package app.di;

import dagger.internal.Factory;

import android.content.Context;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsFlagFactory implements Factory<Boolean> {
  private final ConstantsModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public ConstantsFlagFactory(ConstantsModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConstantsFlagFactory create(ConstantsModule module, javax.inject.Provider<Context> contextProvider) {
    return new ConstantsFlagFactory(module, contextProvider);
  }

  public static boolean provideFlag(ConstantsModule instance, Context context) {
    // No null check is made here because the method returns a primitive boolean, which cannot be
    // null.
    return instance.isExerciseAutoPlayEnabled(context);
  }

  @Override
  public Boolean get() {
    // The primitive result is autoboxed into a Boolean to satisfy Factory<Boolean>.
    return provideFlag(module, contextProvider.get());
  }
}
