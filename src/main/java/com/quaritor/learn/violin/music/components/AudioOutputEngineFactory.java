package com.quaritor.learn.violin.music.components;

import android.content.Context;

import app.conductor.Conductor;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

/**
 * Builds AudioOutputEngine from a scheduler, a context and a conductor; all three providers stay
 * unresolved until get().
 */
public final class AudioOutputEngineFactory implements d<AudioOutputEngine> {
  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<Context> contextProvider;

  private final a_2<Conductor> configProvider;

  public AudioOutputEngineFactory(a_2<SchedulerProvider> schedulerProvider,
      a_2<Context> contextProvider,
      a_2<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static AudioOutputEngineFactory create(
      a_2<SchedulerProvider> schedulerProvider,
      a_2<Context> contextProvider,
      a_2<Conductor> configProvider) {
    return new AudioOutputEngineFactory(schedulerProvider, contextProvider, configProvider);
  }

  public static AudioOutputEngine newInstance(SchedulerProvider schedulerProvider,
      Context contextProvider,
      Conductor configProvider) {
    return new AudioOutputEngine(schedulerProvider, contextProvider, configProvider);
  }

  @Override
  public AudioOutputEngine get() {
    // Every call creates a new engine. The argument types all differ, so reordering them fails to
    // compile rather than miswiring.
    return newInstance(schedulerProvider.get(), contextProvider.get(), configProvider.get());
  }
}
