/*
 * Builds BackTrackComponent objects from four dependencies: an Android Context, a
 * SchedulerProvider, an AssetDownloader and a Conductor. The factory stores one Provider per
 * dependency. get resolves them in context, scheduler, downloader, conductor order and passes the
 * results to newInstance, which calls the component constructor in the same order. create is a
 * static shortcut that wraps the four providers in a new factory, and newInstance lets callers
 * skip providers when they already hold the values.
 */
package com.quaritor.learn.violin.music.components;

import android.content.Context;

import com.quaritor.learn.violin.model.audio.AssetDownloader;

import app.conductor.Conductor;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicPlayerFactory implements Factory<BackTrackComponent> {
  private final Provider<Context> contextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Supplies the AssetDownloader passed third to the constructor; it is resolved anew on every
   * get.
   */
  private final Provider<AssetDownloader> assetDownloaderProvider;

  private final Provider<Conductor> configProvider;

  public MusicPlayerFactory(Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AssetDownloader> assetDownloaderProvider,
      Provider<Conductor> configProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.assetDownloaderProvider = assetDownloaderProvider;
    this.configProvider = configProvider;
  }

  public static MusicPlayerFactory create(Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AssetDownloader> assetDownloaderProvider,
      Provider<Conductor> configProvider) {
    return new MusicPlayerFactory(contextProvider, schedulerProvider, assetDownloaderProvider, configProvider);
  }

  public static BackTrackComponent newInstance(Context contextProvider,
      SchedulerProvider schedulerProvider,
      AssetDownloader assetDownloaderProvider, Conductor configProvider) {
    return new BackTrackComponent(contextProvider, schedulerProvider, assetDownloaderProvider,
        configProvider);
  }

  @Override
  public BackTrackComponent get() {
    return newInstance(contextProvider.get(), schedulerProvider.get(),
        assetDownloaderProvider.get(),
        configProvider.get());
  }
}
