/*
 * Builds ComponentStateStoreImpl from a ComponentStatePersistence and a SchedulerProvider. The
 * factory keeps one Provider for each. get() resolves persistence first, then the scheduler, and
 * hands both to newInstance, which calls the store constructor.
 */
package com.quaritor.learn.violin.model.state;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class ComponentStateStoreImpl_Factory implements Factory<ComponentStateStoreImpl> {
  /**
   * The persistence is requested by the type ComponentStatePersistence, so whatever implementation
   * is bound to that type is what reaches the store.
   */
  private final Provider<ComponentStatePersistence> componentStatePersistenceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public ComponentStateStoreImpl_Factory(
      Provider<ComponentStatePersistence> componentStatePersistenceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.componentStatePersistenceProvider = componentStatePersistenceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ComponentStateStoreImpl get() {
    return newInstance(componentStatePersistenceProvider.get(), schedulerProvider.get());
  }

  public static ComponentStateStoreImpl_Factory create(
      Provider<ComponentStatePersistence> componentStatePersistenceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new ComponentStateStoreImpl_Factory(componentStatePersistenceProvider, schedulerProvider);
  }

  /**
   * Lets callers construct a store from objects they already hold, bypassing the providers.
   */
  public static ComponentStateStoreImpl newInstance(
      ComponentStatePersistence componentStatePersistence, SchedulerProvider schedulerProvider) {
    return new ComponentStateStoreImpl(componentStatePersistence, schedulerProvider);
  }
}
