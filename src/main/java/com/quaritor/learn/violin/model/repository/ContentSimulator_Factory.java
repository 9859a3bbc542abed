/*
 * Assembles ContentSimulator objects from five injected dependencies: a content downloader, a
 * cache message parser, a scheduler provider, a persistence for sync attempt arrays and a state
 * refresher command. The constructor and create only store the providers. get resolves each
 * provider and forwards the values to newInstance, which invokes the ContentSimulator constructor.
 * No other state is kept, so one factory can serve any number of get calls.
 */
package com.quaritor.learn.violin.model.repository;

import com.quaritor.learn.violin.model.persistence.SoBContentMessageParser;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentDownloader;
import com.quaritor.learn.violin.model.state.StateRefresherCommand;
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistence;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class ContentSimulator_Factory implements Factory<ContentSimulator> {
  /**
   * The provider fields are final and set once in the constructor. None is checked for null here,
   * so a null provider fails only when get dereferences it.
   */
  private final Provider<ContentDownloader> contentDownloaderProvider;

  private final Provider<SoBContentMessageParser> sobContentCacheParserProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<SyncAttemptArrayPersistence> syncAttemptArrayPersistenceProvider;

  private final Provider<StateRefresherCommand> stateRefresherCommandProvider;

  public ContentSimulator_Factory(Provider<ContentDownloader> contentDownloaderProvider,
      Provider<SoBContentMessageParser> sobContentCacheParserProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<SyncAttemptArrayPersistence> syncAttemptArrayPersistenceProvider,
      Provider<StateRefresherCommand> stateRefresherCommandProvider) {
    this.contentDownloaderProvider = contentDownloaderProvider;
    this.sobContentCacheParserProvider = sobContentCacheParserProvider;
    this.schedulerProvider = schedulerProvider;
    this.syncAttemptArrayPersistenceProvider = syncAttemptArrayPersistenceProvider;
    this.stateRefresherCommandProvider = stateRefresherCommandProvider;
  }

  /**
   * Resolves the providers in declaration order and returns a newly constructed ContentSimulator
   * on each call.
   */
  @Override
  public ContentSimulator get() {
    return newInstance(
        contentDownloaderProvider.get(),
        sobContentCacheParserProvider.get(),
        schedulerProvider.get(),
        syncAttemptArrayPersistenceProvider.get(),
        stateRefresherCommandProvider.get());
  }

  /**
   * Equivalent to the constructor; the providers are stored as given.
   */
  public static ContentSimulator_Factory create(
      Provider<ContentDownloader> contentDownloaderProvider,
      Provider<SoBContentMessageParser> sobContentCacheParserProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<SyncAttemptArrayPersistence> syncAttemptArrayPersistenceProvider,
      Provider<StateRefresherCommand> stateRefresherCommandProvider) {
    return new ContentSimulator_Factory(
        contentDownloaderProvider,
        sobContentCacheParserProvider,
        schedulerProvider,
        syncAttemptArrayPersistenceProvider,
        stateRefresherCommandProvider);
  }

  /**
   * Static path for building a ContentSimulator from values that are already resolved; the
   * parameter order mirrors the constructor's.
   */
  public static ContentSimulator newInstance(ContentDownloader contentDownloader,
      SoBContentMessageParser sobContentCacheParser, SchedulerProvider schedulerProvider,
      SyncAttemptArrayPersistence syncAttemptArrayPersistence,
      StateRefresherCommand stateRefresherCommand) {
    return new ContentSimulator(
        contentDownloader,
        sobContentCacheParser,
        schedulerProvider,
        syncAttemptArrayPersistence,
        stateRefresherCommand);
  }
}
