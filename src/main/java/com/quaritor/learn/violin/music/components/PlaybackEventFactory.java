package com.quaritor.learn.violin.music.components;

import app.conductor.Conductor;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

/**
 * Supplies CountdownComponent instances, built only when get() runs.
 */
public final class PlaybackEventFactory implements d<CountdownComponent> {
  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<Conductor> configProvider;

  public PlaybackEventFactory(a_2<SchedulerProvider> schedulerProvider,
      a_2<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.configProvider = configProvider;
  }

  public static PlaybackEventFactory create(a_2<SchedulerProvider> schedulerProvider,
      a_2<Conductor> configProvider) {
    return new PlaybackEventFactory(schedulerProvider, configProvider);
  }

  public static CountdownComponent newInstance(SchedulerProvider schedulerProvider,
      Conductor configProvider) {
    return new CountdownComponent(schedulerProvider, configProvider);
  }

  @Override
  public CountdownComponent get() {
    // A new CountdownComponent per call, built from whatever scheduler and conductor the providers
    // return at that moment.
    return newInstance(schedulerProvider.get(), configProvider.get());
  }
}
