package app.di;

import android.content.Context;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsFlagFactory implements g7.d<Boolean> {
  private final ConstantsModule module;

  private final n9.a_2<Context> contextProvider;

  public ConstantsFlagFactory(ConstantsModule module, n9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConstantsFlagFactory create(ConstantsModule module, n9.a_2<Context> contextProvider) {
    return new ConstantsFlagFactory(module, contextProvider);
  }

  /**
   * Unlike the string factories, this returns the module's primitive as is, with no pass through
   * g7.g_2.d.
   */
  public static boolean provideFlag(ConstantsModule instance, Context context) {
    return instance.isExerciseAutoPlayEnabled(context);
  }

  @Override
  public Boolean get() {
    // Boxed to Boolean on return. The context is fetched again on every call.
    return provideFlag(module, contextProvider.get());
  }
}
