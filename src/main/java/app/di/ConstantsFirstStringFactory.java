package app.di;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsFirstStringFactory implements g7.d<String> {
  private final ConstantsModule module;

  public ConstantsFirstStringFactory(ConstantsModule module) {
    this.module = module;
  }

  public static ConstantsFirstStringFactory create(ConstantsModule module) {
    return new ConstantsFirstStringFactory(module);
  }

  /**
   * Static, so the value can be produced without a factory instance. The module's result always
   * passes through g7.g_2.d first.
   */
  public static String provideFirstString(ConstantsModule instance) {
    return g7.g_2.d(instance.getPresentationFileName());
  }

  @Override
  public String get() {
    return provideFirstString(module);
  }
}
