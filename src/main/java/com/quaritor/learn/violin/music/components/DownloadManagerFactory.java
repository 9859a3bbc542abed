package com.quaritor.learn.violin.music.components;

import android.content.Context;

import app.conductor.Conductor;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

/**
 * Supplies MetronomeAudioComponent. The context comes first here, whereas AudioOutputEngineFactory
 * takes the scheduler first.
 */
public final class DownloadManagerFactory implements d<MetronomeAudioComponent> {
  private final a_2<Context> contextProvider;

  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<Conductor> configProvider;

  public DownloadManagerFactory(a_2<Context> contextProvider,
      a_2<SchedulerProvider> schedulerProvider,
      a_2<Conductor> configProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.configProvider = configProvider;
  }

  public static DownloadManagerFactory create(a_2<Context> contextProvider,
      a_2<SchedulerProvider> schedulerProvider,
      a_2<Conductor> configProvider) {
    return new DownloadManagerFactory(contextProvider, schedulerProvider, configProvider);
  }

  public static MetronomeAudioComponent newInstance(Context contextProvider,
      SchedulerProvider schedulerProvider,
      Conductor configProvider) {
    return new MetronomeAudioComponent(contextProvider, schedulerProvider, configProvider);
  }

  @Override
  public MetronomeAudioComponent get() {
    // Each call builds a new component from freshly resolved providers.
    return newInstance(contextProvider.get(), schedulerProvider.get(), configProvider.get());
  }
}
