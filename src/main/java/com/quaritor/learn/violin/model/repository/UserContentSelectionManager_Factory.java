/*
 * Builds UserContentSelectionManager objects from a scheduler provider, a content downloader, sync
 * details and two strings. get resolves the five providers and passes the results to newInstance,
 * which calls the constructor. create and the public constructor only store the providers in final
 * fields.
 */
package com.quaritor.learn.violin.model.repository;

import com.quaritor.learn.violin.model.repository.interfaces.content.ContentDownloader;

import dagger.internal.Factory;

import sync.SyncDetails;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class UserContentSelectionManager_Factory implements
    Factory<UserContentSelectionManager> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ContentDownloader> contentDownloaderProvider;

  private final Provider<SyncDetails> syncDetailsProvider;

  /**
   * Both String providers share a type, so the environment and the experiment side are matched
   * only by parameter position. Swapping them in a call would still compile and would send each
   * value to the wrong place.
   */
  private final Provider<String> contentEnvironmentProvider;

  private final Provider<String> experimentContentSideProvider;

  public UserContentSelectionManager_Factory(Provider<SchedulerProvider> schedulerProvider,
      Provider<ContentDownloader> contentDownloaderProvider,
      Provider<SyncDetails> syncDetailsProvider,
      Provider<String> contentEnvironmentProvider,
      Provider<String> experimentContentSideProvider) {
    this.schedulerProvider = schedulerProvider;
    this.contentDownloaderProvider = contentDownloaderProvider;
    this.syncDetailsProvider = syncDetailsProvider;
    this.contentEnvironmentProvider = contentEnvironmentProvider;
    this.experimentContentSideProvider = experimentContentSideProvider;
  }

  /**
   * Returns a new manager on every call, asking each provider once in field order.
   */
  @Override
  public UserContentSelectionManager get() {
    return newInstance(
        schedulerProvider.get(),
        contentDownloaderProvider.get(),
        syncDetailsProvider.get(),
        contentEnvironmentProvider.get(),
        experimentContentSideProvider.get());
  }

  public static UserContentSelectionManager_Factory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ContentDownloader> contentDownloaderProvider,
      Provider<SyncDetails> syncDetailsProvider,
      Provider<String> contentEnvironmentProvider,
      Provider<String> experimentContentSideProvider) {
    return new UserContentSelectionManager_Factory(
        schedulerProvider,
        contentDownloaderProvider,
        syncDetailsProvider,
        contentEnvironmentProvider,
        experimentContentSideProvider);
  }

  /**
   * Lets callers pass resolved values directly. The order must match the constructor, especially
   * for the two trailing String arguments.
   */
  public static UserContentSelectionManager newInstance(SchedulerProvider schedulerProvider,
      ContentDownloader contentDownloader, SyncDetails syncDetails,
      String contentEnvironment,
      String experimentContentSide) {
    return new UserContentSelectionManager(
        schedulerProvider,
        contentDownloader,
        syncDetails,
        contentEnvironment,
        experimentContentSide);
  }
}
