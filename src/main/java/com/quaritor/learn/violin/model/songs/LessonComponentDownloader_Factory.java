/*
 * Builds LessonComponentDownloader objects from an Android Context, a LessonComponentUrlApi and a
 * SchedulerProvider, each reached through a Provider. create() stores the three providers. Each
 * get() resolves them and passes the values to newInstance in constructor order, so every call
 * yields a new downloader.
 */
package com.quaritor.learn.violin.model.songs;

import android.content.Context;

import dagger.internal.Factory;

import lesson.remote.LessonComponentUrlApi;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class LessonComponentDownloader_Factory implements Factory<LessonComponentDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<LessonComponentUrlApi> contentServiceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public LessonComponentDownloader_Factory(Provider<Context> contextProvider,
      Provider<LessonComponentUrlApi> contentServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.contextProvider = contextProvider;
    this.contentServiceProvider = contentServiceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public LessonComponentDownloader get() {
    // The arguments are evaluated left to right, so the context provider is asked first and the
    // scheduler provider last. An exception from any of them means no downloader is built.
    return newInstance(contextProvider.get(), contentServiceProvider.get(), schedulerProvider.get());
  }

  public static LessonComponentDownloader_Factory create(Provider<Context> contextProvider,
      Provider<LessonComponentUrlApi> contentServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new LessonComponentDownloader_Factory(contextProvider, contentServiceProvider, schedulerProvider);
  }

  public static LessonComponentDownloader newInstance(Context context,
      LessonComponentUrlApi contentService, SchedulerProvider schedulerProvider) {
    return new LessonComponentDownloader(context, contentService, schedulerProvider);
  }
}
