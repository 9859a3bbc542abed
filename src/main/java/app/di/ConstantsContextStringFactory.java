package app.di;

import android.content.Context;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsContextStringFactory implements g7.d<String> {
  private final ConstantsModule module;

  private final n9.a_2<Context> contextProvider;

  public ConstantsContextStringFactory(ConstantsModule module, n9.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ConstantsContextStringFactory create(ConstantsModule module, n9.a_2<Context> contextProvider) {
    return new ConstantsContextStringFactory(module, contextProvider);
  }

  /**
   * getInstallId takes a context, so unlike the no-argument constants its value can depend on that
   * context. The result passes through g7.g_2.d.
   */
  public static String provideString(ConstantsModule instance, Context context) {
    return g7.g_2.d(instance.getInstallId(context));
  }

  @Override
  public String get() {
    // This runs on every get(). Whether the same install id comes back across calls is decided
    // inside getInstallId.
    return provideString(module, contextProvider.get());
  }
}
