/*
 * Returns the NetworkModule's getBaseUrl value through get() or the static provideString, with no
 * other dependency. A null base URL fails with NullPointerException instead of being returned.
 */
package app.di;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ComponentStringFactory implements Factory<String> {
  private final NetworkModule component;

  public ComponentStringFactory(NetworkModule component) {
    this.component = component;
  }

  public static ComponentStringFactory create(NetworkModule component) {
    return new ComponentStringFactory(component);
  }

  public static String provideString(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getBaseUrl());
  }

  @Override
  public String get() {
    return provideString(component);
  }
}
