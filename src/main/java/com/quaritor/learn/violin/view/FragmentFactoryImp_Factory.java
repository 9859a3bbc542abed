/*
 * Supplies FragmentFactoryImp objects through Dagger's Factory interface: create returns one
 * shared factory kept in a holder class that loads on first use, while each get call builds a new
 * FragmentFactoryImp.
 */
package com.quaritor.learn.violin.view;

import dagger.internal.Factory;

public final class FragmentFactoryImp_Factory implements Factory<FragmentFactoryImp> {
  @Override
  public FragmentFactoryImp get() {
    return newInstance();
  }

  public static FragmentFactoryImp_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FragmentFactoryImp newInstance() {
    return new FragmentFactoryImp();
  }

  private static final class InstanceHolder {
    private static final FragmentFactoryImp_Factory INSTANCE = new FragmentFactoryImp_Factory();
  }
}
