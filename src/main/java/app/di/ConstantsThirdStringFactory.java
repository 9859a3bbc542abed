/*
 * Supplies a String taken from the ConstantsModule's getKeyString on each get(), with no other
 * input. A null result is rejected with NullPointerException before it reaches any caller.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsThirdStringFactory implements Factory<String> {
  private final ConstantsModule module;

  public ConstantsThirdStringFactory(ConstantsModule module) {
    this.module = module;
  }

  public static ConstantsThirdStringFactory create(ConstantsModule module) {
    return new ConstantsThirdStringFactory(module);
  }

  public static String provideThirdString(ConstantsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getKeyString());
  }

  @Override
  public String get() {
    return provideThirdString(module);
  }
}
