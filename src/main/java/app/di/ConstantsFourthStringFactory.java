/*
 * Supplies a String read from the ConstantsModule's getLessonSignupCompleteUrl each time get()
 * runs, with no other input. A null URL fails with NullPointerException instead of being handed
 * out.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsFourthStringFactory implements Factory<String> {
  private final ConstantsModule module;

  public ConstantsFourthStringFactory(ConstantsModule module) {
    this.module = module;
  }

  public static ConstantsFourthStringFactory create(ConstantsModule module) {
    return new ConstantsFourthStringFactory(module);
  }

  public static String provideFourthString(ConstantsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getLessonSignupCompleteUrl());
  }

  @Override
  public String get() {
    return provideFourthString(module);
  }
}
