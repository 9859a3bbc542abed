/*
 * Builds ContentDownloaderImpl instances from seven injected providers. The constructor stores the
 * providers. get pulls one value from each provider and hands the values to newInstance, which
 * calls the ContentDownloaderImpl constructor. create is a static alternative to the constructor
 * and takes the same parameter list. Apart from the final provider references the factory keeps no
 * state, so one factory can serve repeated get calls.
 */
package com.quaritor.learn.violin.model.repository;

import android.content.Context;

import com.quaritor.learn.violin.model.persistence.SoBContentMessageParser;

import dagger.internal.Factory;

import lesson.remote.LessonContentApi;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class ContentDownloaderImpl_Factory implements Factory<ContentDownloaderImpl> {
  private final Provider<LessonContentApi> contentServiceProvider;

  /**
   * Both parser providers have the same type, so only argument position tells the backup parser
   * from the cache parser. Reordering these parameters would swap the two parsers without a
   * compile error.
   */
  private final Provider<SoBContentMessageParser> sobContentBackUpParserProvider;

  private final Provider<SoBContentMessageParser> sobContentCacheParserProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * The two String providers are also told apart only by position: the environment comes first and
   * the experiment side second.
   */
  private final Provider<String> contentEnvironmentProvider;

  private final Provider<String> experimentContentSideProvider;

  private final Provider<Context> appContextProvider;

  public ContentDownloaderImpl_Factory(Provider<LessonContentApi> contentServiceProvider,
      Provider<SoBContentMessageParser> sobContentBackUpParserProvider,
      Provider<SoBContentMessageParser> sobContentCacheParserProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> contentEnvironmentProvider,
      Provider<String> experimentContentSideProvider, Provider<Context> appContextProvider) {
    this.contentServiceProvider = contentServiceProvider;
    this.sobContentBackUpParserProvider = sobContentBackUpParserProvider;
    this.sobContentCacheParserProvider = sobContentCacheParserProvider;
    this.schedulerProvider = schedulerProvider;
    this.contentEnvironmentProvider = contentEnvironmentProvider;
    this.experimentContentSideProvider = experimentContentSideProvider;
    this.appContextProvider = appContextProvider;
  }

  /**
   * Each call queries every provider again and builds a new ContentDownloaderImpl. Whether the
   * dependencies themselves are shared depends on what each Provider returns.
   */
  @Override
  public ContentDownloaderImpl get() {
    return newInstance(
        contentServiceProvider.get(),
        sobContentBackUpParserProvider.get(),
        sobContentCacheParserProvider.get(),
        schedulerProvider.get(),
        contentEnvironmentProvider.get(),
        experimentContentSideProvider.get(),
        appContextProvider.get());
  }

  public static ContentDownloaderImpl_Factory create(
      Provider<LessonContentApi> contentServiceProvider,
      Provider<SoBContentMessageParser> sobContentBackUpParserProvider,
      Provider<SoBContentMessageParser> sobContentCacheParserProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<String> contentEnvironmentProvider,
      Provider<String> experimentContentSideProvider, Provider<Context> appContextProvider) {
    return new ContentDownloaderImpl_Factory(
        contentServiceProvider,
        sobContentBackUpParserProvider,
        sobContentCacheParserProvider,
        schedulerProvider,
        contentEnvironmentProvider,
        experimentContentSideProvider,
        appContextProvider);
  }

  /**
   * Being static, this lets callers that hold plain values rather than providers build the object
   * directly. The argument order must match the constructor's.
   */
  public static ContentDownloaderImpl newInstance(
      LessonContentApi contentService,
      SoBContentMessageParser sobContentBackUpParser,
      SoBContentMessageParser sobContentCacheParser, SchedulerProvider schedulerProvider,
      String contentEnvironment,
      String experimentContentSide, Context appContext) {
    return new ContentDownloaderImpl(
        contentService,
        sobContentBackUpParser,
        sobContentCacheParser,
        schedulerProvider,
        contentEnvironment,
        experimentContentSide,
        appContext);
  }
}
