package com.quaritor.learn.violin.music.components;

import app.conductor.Conductor;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

/**
 * Supplies MetronomeComponent instances; both providers stay unresolved until get() runs.
 */
public final class MusicScoreFactory implements d<MetronomeComponent> {
  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<Conductor> configProvider;

  public MusicScoreFactory(a_2<SchedulerProvider> schedulerProvider,
      a_2<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.configProvider = configProvider;
  }

  public static MusicScoreFactory create(a_2<SchedulerProvider> schedulerProvider,
      a_2<Conductor> configProvider) {
    return new MusicScoreFactory(schedulerProvider, configProvider);
  }

  public static MetronomeComponent newInstance(SchedulerProvider scheduler,
      Conductor configProvider) {
    return new MetronomeComponent(scheduler, configProvider);
  }

  @Override
  public MetronomeComponent get() {
    // Returns a new MetronomeComponent on every call; nothing is memoised here.
    return newInstance(schedulerProvider.get(), configProvider.get());
  }
}
