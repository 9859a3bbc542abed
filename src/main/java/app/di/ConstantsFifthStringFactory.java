/*
 * Supplies a String read from the ConstantsModule's URL getter on each get(), with no other input.
 * If that getter returns null, a NullPointerException is thrown instead of returning the value.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.di.ConstantsModule;

public final class ConstantsFifthStringFactory implements Factory<String> {
  private final ConstantsModule module;

  public ConstantsFifthStringFactory(ConstantsModule module) {
    this.module = module;
  }

  public static ConstantsFifthStringFactory create(ConstantsModule module) {
    return new ConstantsFifthStringFactory(module);
  }

  public static String provideFifthString(ConstantsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getTypeformUrl());
  }

  @Override
  public String get() {
    return provideFifthString(module);
  }
}
