/*
 * Returns a new UIEventViewModel from its no-argument constructor on each get(). The factory keeps
 * no fields, so create() always returns the one shared factory.
 */
package com.quaritor.learn.violin.view.events;

import dagger.internal.Factory;

public final class UIEventViewModel_Factory implements Factory<UIEventViewModel> {
  @Override
  public UIEventViewModel get() {
    return newInstance();
  }

  public static UIEventViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UIEventViewModel newInstance() {
    return new UIEventViewModel();
  }

  /**
   * The nested class delays building the shared factory until create() first runs, using the JVM's
   * lazy, thread-safe class initialisation.
   */
  private static final class InstanceHolder {
    private static final UIEventViewModel_Factory INSTANCE = new UIEventViewModel_Factory();
  }
}
