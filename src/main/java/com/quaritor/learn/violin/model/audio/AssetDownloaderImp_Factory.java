/*
 * Dagger factory for AssetDownloaderImp, built from the AudioService network interface, a
 * SchedulerProvider and an Android Context. get() resolves the three providers in that order and
 * constructs a new downloader each time, while create() and the constructor only store the
 * providers.
 */
package com.quaritor.learn.violin.model.audio;

import android.content.Context;

import app.network.AudioService;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class AssetDownloaderImp_Factory implements Factory<AssetDownloaderImp> {
  /**
   * Named for asset downloads but typed as AudioService, the same service type that
   * AudioLogUploaderImp_Factory receives.
   */
  private final Provider<AudioService> assetDownloadServiceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  public AssetDownloaderImp_Factory(Provider<AudioService> assetDownloadServiceProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider) {
    this.assetDownloadServiceProvider = assetDownloadServiceProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetDownloaderImp get() {
    return newInstance(assetDownloadServiceProvider.get(), schedulerProvider.get(), contextProvider.get());
  }

  public static AssetDownloaderImp_Factory create(
      Provider<AudioService> assetDownloadServiceProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider) {
    return new AssetDownloaderImp_Factory(assetDownloadServiceProvider, schedulerProvider, contextProvider);
  }

  /**
   * Parameter order is service, schedulers, context, matching the constructor it forwards to.
   */
  public static AssetDownloaderImp newInstance(AudioService assetDownloadService,
      SchedulerProvider schedulerProvider, Context context) {
    return new AssetDownloaderImp(assetDownloadService, schedulerProvider, context);
  }
}
