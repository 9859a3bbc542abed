/*
 * Supplies StudentRenewalsResolver objects through one shared, dependency-free factory; get and
 * newInstance each build a fresh resolver.
 */
package com.quaritor.learn.violin.model.subscription;

import dagger.internal.Factory;

public final class StudentRenewalsResolver_Factory implements Factory<StudentRenewalsResolver> {
  @Override
  public StudentRenewalsResolver get() {
    return newInstance();
  }

  public static StudentRenewalsResolver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StudentRenewalsResolver newInstance() {
    return new StudentRenewalsResolver();
  }

  /**
   * The JVM creates INSTANCE only when create first touches this holder, and does so once across
   * threads.
   */
  private static final class InstanceHolder {
    private static final StudentRenewalsResolver_Factory INSTANCE = new StudentRenewalsResolver_Factory();
  }
}
