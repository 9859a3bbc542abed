/*
 * Supplies a String read from the ConstantsModule's getBinaryFileName each time get() runs, with
 * no other input. A null file name fails with NullPointerException instead of being returned.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsSecondStringFactory implements Factory<String> {
  private final ConstantsModule module;

  public ConstantsSecondStringFactory(ConstantsModule module) {
    this.module = module;
  }

  public static ConstantsSecondStringFactory create(ConstantsModule module) {
    return new ConstantsSecondStringFactory(module);
  }

  public static String provideSecondString(ConstantsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getBinaryFileName());
  }

  @Override
  public String get() {
    return provideSecondString(module);
  }
}
