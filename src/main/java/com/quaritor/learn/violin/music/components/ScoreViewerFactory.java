package com.quaritor.learn.violin.music.components;

import android.content.Context;

import com.quaritor.learn.violin.model.audio.AssetDownloader;
import com.quaritor.learn.violin.music.model.Verovio;

import app.conductor.Conductor;

import app.music.SheetMusicFormatter;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

/**
 * Supplies SheetMusicComponent from six providers, including Verovio and a SheetMusicFormatter
 * held under the name dataProvider.
 */
public final class ScoreViewerFactory implements d<SheetMusicComponent> {
  private final a_2<Context> contextProvider;

  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<AssetDownloader> assetDownloaderProvider;

  private final a_2<Conductor> configProvider;

  private final a_2<Verovio> verovioProvider;

  private final a_2<SheetMusicFormatter> dataProvider;

  public ScoreViewerFactory(a_2<Context> contextProvider,
      a_2<SchedulerProvider> schedulerProvider,
      a_2<AssetDownloader> assetDownloaderProvider,
      a_2<Conductor> configProvider,
      a_2<Verovio> verovioProvider,
      a_2<SheetMusicFormatter> dataProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.assetDownloaderProvider = assetDownloaderProvider;
    this.configProvider = configProvider;
    this.verovioProvider = verovioProvider;
    this.dataProvider = dataProvider;
  }

  public static ScoreViewerFactory create(a_2<Context> contextProvider,
      a_2<SchedulerProvider> schedulerProvider,
      a_2<AssetDownloader> assetDownloaderProvider,
      a_2<Conductor> configProvider,
      a_2<Verovio> verovioProvider,
      a_2<SheetMusicFormatter> dataProvider) {
    return new ScoreViewerFactory(contextProvider, schedulerProvider, assetDownloaderProvider, configProvider, verovioProvider, dataProvider);
  }

  /**
   * The parameter names end in Provider but hold resolved values; all six types differ, so a
   * misordered call will not compile.
   */
  public static SheetMusicComponent newInstance(Context contextProvider,
      SchedulerProvider schedulerProvider,
      AssetDownloader assetDownloaderProvider, Conductor configProvider, Verovio verovioProvider,
      SheetMusicFormatter dataProvider) {
    return new SheetMusicComponent(contextProvider, schedulerProvider, assetDownloaderProvider,
        configProvider, verovioProvider, dataProvider);
  }

  @Override
  public SheetMusicComponent get() {
    // The six providers are resolved left to right on each call. An exception stops construction
    // before the later providers are called, and every successful call returns a new component.
    return newInstance(contextProvider.get(), schedulerProvider.get(),
        assetDownloaderProvider.get(),
        configProvider.get(),
        verovioProvider.get(),
        dataProvider.get());
  }
}
