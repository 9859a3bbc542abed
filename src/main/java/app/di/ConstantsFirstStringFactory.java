/*
 * Supplies a String taken from the ConstantsModule's getPresentationFileName on each get(), with
 * no other input. A null file name is rejected with NullPointerException.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsFirstStringFactory implements Factory<String> {
  private final ConstantsModule module;

  public ConstantsFirstStringFactory(ConstantsModule module) {
    this.module = module;
  }

  public static ConstantsFirstStringFactory create(ConstantsModule module) {
    return new ConstantsFirstStringFactory(module);
  }

  public static String provideFirstString(ConstantsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getPresentationFileName());
  }

  @Override
  public String get() {
    return provideFirstString(module);
  }
}
