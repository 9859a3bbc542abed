/*
 * Assembles ComponentStatePersistenceBox from four dependencies: an application Context, a
 * SyncAttemptArrayPersistence, a SchedulerProvider and an AttemptSyncSource. The static create
 * method captures one Provider for each. Every get() resolves all four in that order and passes
 * them to newInstance, which invokes the constructor with the same argument order. Callers that
 * already hold the four objects can call newInstance directly and skip the providers.
 */
package com.quaritor.learn.violin.model.state;

import android.content.Context;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

import state.sync.AttemptSyncSource;

public final class ComponentStatePersistenceBox_Factory implements Factory<ComponentStatePersistenceBox> {
  private final Provider<Context> appContextProvider;

  private final Provider<SyncAttemptArrayPersistence> syncAttemptPersistenceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Supplies the AttemptSyncSource that becomes the constructor's fourth argument, named
   * syncService there.
   */
  private final Provider<AttemptSyncSource> syncServiceProvider;

  public ComponentStatePersistenceBox_Factory(Provider<Context> appContextProvider,
      Provider<SyncAttemptArrayPersistence> syncAttemptPersistenceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AttemptSyncSource> syncServiceProvider) {
    this.appContextProvider = appContextProvider;
    this.syncAttemptPersistenceProvider = syncAttemptPersistenceProvider;
    this.schedulerProvider = schedulerProvider;
    this.syncServiceProvider = syncServiceProvider;
  }

  @Override
  public ComponentStatePersistenceBox get() {
    // A new box is created on each call. All four providers are consulted afresh every time, so
    // any reuse of instances is up to them.
    return newInstance(appContextProvider.get(), syncAttemptPersistenceProvider.get(), schedulerProvider.get(), syncServiceProvider.get());
  }

  public static ComponentStatePersistenceBox_Factory create(
      Provider<Context> appContextProvider,
      Provider<SyncAttemptArrayPersistence> syncAttemptPersistenceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AttemptSyncSource> syncServiceProvider) {
    return new ComponentStatePersistenceBox_Factory(appContextProvider, syncAttemptPersistenceProvider, schedulerProvider, syncServiceProvider);
  }

  public static ComponentStatePersistenceBox newInstance(Context appContext,
      SyncAttemptArrayPersistence syncAttemptPersistence, SchedulerProvider schedulerProvider,
      AttemptSyncSource syncService) {
    return new ComponentStatePersistenceBox(appContext, syncAttemptPersistence, schedulerProvider, syncService);
  }
}
