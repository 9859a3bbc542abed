/*
 * Builds SheetMusicComponent objects from six dependencies: an Android Context, a
 * SchedulerProvider, an AssetDownloader, a Conductor, a Verovio and a SheetMusicFormatter. The
 * factory keeps a Provider for each. get resolves them in that order on every call and passes the
 * results to newInstance, which calls the component constructor in the same order. create is a
 * static way to wrap the six providers in a new factory.
 */
package com.quaritor.learn.violin.music.components;

import android.content.Context;

import com.quaritor.learn.violin.model.audio.AssetDownloader;
import com.quaritor.learn.violin.music.model.Verovio;

import app.conductor.Conductor;

import app.music.SheetMusicFormatter;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScoreViewerFactory implements Factory<SheetMusicComponent> {
  private final Provider<Context> contextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<AssetDownloader> assetDownloaderProvider;

  private final Provider<Conductor> configProvider;

  /**
   * Supplies the Verovio object passed fifth to the constructor.
   */
  private final Provider<Verovio> verovioProvider;

  /**
   * Named dataProvider but supplies a SheetMusicFormatter, which is passed last to the
   * constructor.
   */
  private final Provider<SheetMusicFormatter> dataProvider;

  public ScoreViewerFactory(Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AssetDownloader> assetDownloaderProvider,
      Provider<Conductor> configProvider,
      Provider<Verovio> verovioProvider,
      Provider<SheetMusicFormatter> dataProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.assetDownloaderProvider = assetDownloaderProvider;
    this.configProvider = configProvider;
    this.verovioProvider = verovioProvider;
    this.dataProvider = dataProvider;
  }

  public static ScoreViewerFactory create(Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AssetDownloader> assetDownloaderProvider,
      Provider<Conductor> configProvider,
      Provider<Verovio> verovioProvider,
      Provider<SheetMusicFormatter> dataProvider) {
    return new ScoreViewerFactory(contextProvider, schedulerProvider, assetDownloaderProvider, configProvider, verovioProvider, dataProvider);
  }

  public static SheetMusicComponent newInstance(Context contextProvider,
      SchedulerProvider schedulerProvider,
      AssetDownloader assetDownloaderProvider, Conductor configProvider, Verovio verovioProvider,
      SheetMusicFormatter dataProvider) {
    return new SheetMusicComponent(contextProvider, schedulerProvider, assetDownloaderProvider,
        configProvider, verovioProvider, dataProvider);
  }

  @Override
  public SheetMusicComponent get() {
    // If any of the six providers throws here, the whole call stops and no component is returned.
    return newInstance(contextProvider.get(), schedulerProvider.get(),
        assetDownloaderProvider.get(),
        configProvider.get(),
        verovioProvider.get(),
        dataProvider.get());
  }
}
