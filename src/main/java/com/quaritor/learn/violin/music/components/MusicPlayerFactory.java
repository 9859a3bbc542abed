package com.quaritor.learn.violin.music.components;

import android.content.Context;

import com.quaritor.learn.violin.model.audio.AssetDownloader;

import app.conductor.Conductor;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

/**
 * Supplies BackTrackComponent from four providers, including an AssetDownloader; none are called
 * at construction time.
 */
public final class MusicPlayerFactory implements d<BackTrackComponent> {
  private final a_2<Context> contextProvider;

  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<AssetDownloader> assetDownloaderProvider;

  private final a_2<Conductor> configProvider;

  public MusicPlayerFactory(a_2<Context> contextProvider,
      a_2<SchedulerProvider> schedulerProvider,
      a_2<AssetDownloader> assetDownloaderProvider,
      a_2<Conductor> configProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.assetDownloaderProvider = assetDownloaderProvider;
    this.configProvider = configProvider;
  }

  public static MusicPlayerFactory create(a_2<Context> contextProvider,
      a_2<SchedulerProvider> schedulerProvider,
      a_2<AssetDownloader> assetDownloaderProvider,
      a_2<Conductor> configProvider) {
    return new MusicPlayerFactory(contextProvider, schedulerProvider, assetDownloaderProvider, configProvider);
  }

  /**
   * Skips the providers, so callers can pass dependencies they have already built.
   */
  public static BackTrackComponent newInstance(Context contextProvider,
      SchedulerProvider schedulerProvider,
      AssetDownloader assetDownloaderProvider, Conductor configProvider) {
    return new BackTrackComponent(contextProvider, schedulerProvider, assetDownloaderProvider,
        configProvider);
  }

  @Override
  public BackTrackComponent get() {
    // Resolves the context, scheduler, downloader and conductor in that order on each call; a
    // throwing provider aborts construction and no component is returned.
    return newInstance(contextProvider.get(), schedulerProvider.get(),
        assetDownloaderProvider.get(),
        configProvider.get());
  }
}
