/*
 * Dagger factory for AudioLogUploaderImp that wires base AudioLogMetadata, a UrlProvider, the
 * AudioService, an Android Context and a SchedulerProvider into its constructor. The constructor
 * and create() keep the five providers unresolved. get() takes one value from each, left to right,
 * and passes them through newInstance, so every call produces a separate uploader.
 */
package com.quaritor.learn.violin.model.audio;

import android.content.Context;

import app.network.AudioService;
import app.network.UrlProvider;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class AudioLogUploaderImp_Factory implements Factory<AudioLogUploaderImp> {
  /**
   * Supplies the metadata that becomes the uploader's first constructor argument, its base
   * metadata.
   */
  private final Provider<AudioLogMetadata> baseMetadataProvider;

  /**
   * Despite its name, this provider supplies a UrlProvider; the AudioService comes from
   * quaritorApiServiceProvider.
   */
  private final Provider<UrlProvider> quaritorApiProvider;

  private final Provider<AudioService> quaritorApiServiceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AudioLogUploaderImp_Factory(Provider<AudioLogMetadata> baseMetadataProvider,
      Provider<UrlProvider> quaritorApiProvider, Provider<AudioService> quaritorApiServiceProvider,
      Provider<Context> contextProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.baseMetadataProvider = baseMetadataProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.quaritorApiServiceProvider = quaritorApiServiceProvider;
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AudioLogUploaderImp get() {
    // quaritorApiProvider and quaritorApiServiceProvider sit side by side with similar names but
    // different types, UrlProvider then AudioService, and must stay in this order to match the
    // constructor.
    return newInstance(baseMetadataProvider.get(), quaritorApiProvider.get(), quaritorApiServiceProvider.get(), contextProvider.get(), schedulerProvider.get());
  }

  public static AudioLogUploaderImp_Factory create(
      Provider<AudioLogMetadata> baseMetadataProvider, Provider<UrlProvider> quaritorApiProvider,
      Provider<AudioService> quaritorApiServiceProvider, Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new AudioLogUploaderImp_Factory(baseMetadataProvider, quaritorApiProvider, quaritorApiServiceProvider, contextProvider, schedulerProvider);
  }

  /**
   * Takes already resolved values in the same order that get() supplies them.
   */
  public static AudioLogUploaderImp newInstance(AudioLogMetadata baseMetadata,
      UrlProvider quaritorApi, AudioService quaritorApiService, Context context,
      SchedulerProvider schedulerProvider) {
    return new AudioLogUploaderImp(baseMetadata, quaritorApi, quaritorApiService, context, schedulerProvider);
  }
}
