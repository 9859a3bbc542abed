/*
 * Assembles StateRepositoryImpl from six collaborators: a ContentManager, a StateManager, a
 * ContentState, a SchedulerProvider, SyncDetails and a SyncScheduler. create() stores one Provider
 * per collaborator, in constructor order. Each get() resolves all six left to right and passes
 * them to newInstance, which calls the repository constructor, so every call yields a new
 * repository. If any provider throws, the remaining ones are not consulted and no repository is
 * built.
 */
package com.quaritor.learn.violin.model.state;

import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.model.state.interfaces.ContentState;

import dagger.internal.Factory;

import sync.SyncDetails;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

import state.sync.SyncScheduler;

public final class StateRepositoryImpl_Factory implements Factory<StateRepositoryImpl> {
  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<StateManager> userStateManagerProvider;

  private final Provider<ContentState> contentStateProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<SyncDetails> syncDetailsProvider;

  /**
   * Holds the SyncScheduler provider. Its value becomes the constructor's last argument, named
   * syncWorkerStartCommand.
   */
  private final Provider<SyncScheduler> syncWorkerStartCommandProvider;

  public StateRepositoryImpl_Factory(Provider<ContentManager> contentManagerProvider,
      Provider<StateManager> userStateManagerProvider,
      Provider<ContentState> contentStateProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<SyncDetails> syncDetailsProvider,
      Provider<SyncScheduler> syncWorkerStartCommandProvider) {
    this.contentManagerProvider = contentManagerProvider;
    this.userStateManagerProvider = userStateManagerProvider;
    this.contentStateProvider = contentStateProvider;
    this.schedulerProvider = schedulerProvider;
    this.syncDetailsProvider = syncDetailsProvider;
    this.syncWorkerStartCommandProvider = syncWorkerStartCommandProvider;
  }

  /**
   * Resolution happens here at call time, not in create(). Providers whose own dependencies are
   * not yet ready are therefore touched only when a repository is actually requested.
   */
  @Override
  public StateRepositoryImpl get() {
    return newInstance(contentManagerProvider.get(), userStateManagerProvider.get(), contentStateProvider.get(), schedulerProvider.get(), syncDetailsProvider.get(), syncWorkerStartCommandProvider.get());
  }

  public static StateRepositoryImpl_Factory create(
      Provider<ContentManager> contentManagerProvider,
      Provider<StateManager> userStateManagerProvider,
      Provider<ContentState> contentStateProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<SyncDetails> syncDetailsProvider,
      Provider<SyncScheduler> syncWorkerStartCommandProvider) {
    return new StateRepositoryImpl_Factory(contentManagerProvider, userStateManagerProvider, contentStateProvider, schedulerProvider, syncDetailsProvider, syncWorkerStartCommandProvider);
  }

  /**
   * Lets callers that already hold all six objects build a repository without going through
   * providers.
   */
  public static StateRepositoryImpl newInstance(ContentManager contentManager,
      StateManager userStateManager, ContentState contentState,
      SchedulerProvider schedulerProvider, SyncDetails syncDetails,
      SyncScheduler syncWorkerStartCommand) {
    return new StateRepositoryImpl(contentManager, userStateManager, contentState, schedulerProvider, syncDetails, syncWorkerStartCommand);
  }
}
