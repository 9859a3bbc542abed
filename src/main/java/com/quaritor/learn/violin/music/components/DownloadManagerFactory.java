/*
 * Produces MetronomeAudioComponent instances from an Android Context, a SchedulerProvider and a
 * Conductor, with the context first in every signature here. get resolves the three stored
 * providers on each call and passes the values to newInstance, which forwards them unchanged to
 * the component constructor. create only wraps the providers in a new factory.
 */
package com.quaritor.learn.violin.music.components;

import android.content.Context;

import app.conductor.Conductor;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadManagerFactory implements Factory<MetronomeAudioComponent> {
  private final Provider<Context> contextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Conductor> configProvider;

  public DownloadManagerFactory(Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Conductor> configProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.configProvider = configProvider;
  }

  public static DownloadManagerFactory create(Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Conductor> configProvider) {
    return new DownloadManagerFactory(contextProvider, schedulerProvider, configProvider);
  }

  public static MetronomeAudioComponent newInstance(Context contextProvider,
      SchedulerProvider schedulerProvider,
      Conductor configProvider) {
    return new MetronomeAudioComponent(contextProvider, schedulerProvider, configProvider);
  }

  @Override
  public MetronomeAudioComponent get() {
    // Context is resolved and passed first, matching the constructor order that newInstance uses.
    return newInstance(contextProvider.get(), schedulerProvider.get(), configProvider.get());
  }
}
