/*
 * Supplies AttributionRepositoryImpl through Dagger's Factory interface. The repository takes no
 * dependencies, so get() just calls the no-argument constructor.
 */
package com.quaritor.learn.violin.model.repository.onboarding.attribution;

import dagger.internal.Factory;

public final class AttributionRepositoryImpl_Factory implements Factory<AttributionRepositoryImpl> {
  @Override
  public AttributionRepositoryImpl get() {
    return newInstance();
  }

  public static AttributionRepositoryImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AttributionRepositoryImpl newInstance() {
    return new AttributionRepositoryImpl();
  }

  /**
   * The holder class is initialized once, on first access, so every create() call returns the same
   * factory object without locking.
   */
  private static final class InstanceHolder {
    private static final AttributionRepositoryImpl_Factory INSTANCE = new AttributionRepositoryImpl_Factory();
  }
}
