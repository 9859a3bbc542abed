/*
 * Builds SongsRepositoryImpl from a single AlgoliaSearchManager provider. get() resolves the
 * provider on every call and passes the manager to newInstance, which calls the repository
 * constructor.
 */
package com.quaritor.learn.violin.model.repository.songs;

import com.quaritor.learn.violin.algolia.AlgoliaSearchManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SongsRepositoryImpl_Factory implements Factory<SongsRepositoryImpl> {
  private final Provider<AlgoliaSearchManager> algoliaManagerProvider;

  public SongsRepositoryImpl_Factory(Provider<AlgoliaSearchManager> algoliaManagerProvider) {
    this.algoliaManagerProvider = algoliaManagerProvider;
  }

  @Override
  public SongsRepositoryImpl get() {
    return newInstance(algoliaManagerProvider.get());
  }

  public static SongsRepositoryImpl_Factory create(
      Provider<AlgoliaSearchManager> algoliaManagerProvider) {
    return new SongsRepositoryImpl_Factory(algoliaManagerProvider);
  }

  /**
   * Static entry point for callers that already hold a manager instance, so no factory or provider
   * is needed.
   */
  public static SongsRepositoryImpl newInstance(AlgoliaSearchManager algoliaManager) {
    return new SongsRepositoryImpl(algoliaManager);
  }
}
