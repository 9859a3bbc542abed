/*
 * Creates ContentStateImpl from a StateManager, a SchedulerProvider and a ProgressPreserver.
 * create() stores a Provider for each. On get() they are resolved in that order and passed to
 * newInstance, which forwards them unchanged to the ContentStateImpl constructor, so a new content
 * state is built on every call.
 */
package com.quaritor.learn.violin.model.state;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class ContentStateImpl_Factory implements Factory<ContentStateImpl> {
  /**
   * The StateManager arrives under the name userStateManager and fills the constructor's first
   * argument.
   */
  private final Provider<StateManager> userStateManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ProgressPreserver> progressPreserverProvider;

  public ContentStateImpl_Factory(Provider<StateManager> userStateManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ProgressPreserver> progressPreserverProvider) {
    this.userStateManagerProvider = userStateManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.progressPreserverProvider = progressPreserverProvider;
  }

  @Override
  public ContentStateImpl get() {
    return newInstance(userStateManagerProvider.get(), schedulerProvider.get(), progressPreserverProvider.get());
  }

  public static ContentStateImpl_Factory create(Provider<StateManager> userStateManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ProgressPreserver> progressPreserverProvider) {
    return new ContentStateImpl_Factory(userStateManagerProvider, schedulerProvider, progressPreserverProvider);
  }

  /**
   * The parameter order here mirrors the constructor's: state manager, scheduler, then progress
   * preserver.
   */
  public static ContentStateImpl newInstance(StateManager userStateManager,
      SchedulerProvider schedulerProvider, ProgressPreserver progressPreserver) {
    return new ContentStateImpl(userStateManager, schedulerProvider, progressPreserver);
  }
}
