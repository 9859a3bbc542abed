/*
 * Returns a new TemplateViewModel from its no-argument constructor on each get(). The factory
 * holds no state, so create() hands back one shared factory.
 */
package com.quaritor.learn.violin.view.core.fragment;

import dagger.internal.Factory;

public final class TemplateViewModel_Factory implements Factory<TemplateViewModel> {
  @Override
  public TemplateViewModel get() {
    return newInstance();
  }

  public static TemplateViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TemplateViewModel newInstance() {
    return new TemplateViewModel();
  }

  /**
   * The shared factory is built the first time create() touches this nested class, which relies on
   * the JVM's lazy, thread-safe class initialisation.
   */
  private static final class InstanceHolder {
    private static final TemplateViewModel_Factory INSTANCE = new TemplateViewModel_Factory();
  }
}
