package com.quaritor.learn.violin.music.components;

import app.conductor.Conductor;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

/**
 * Supplies ActiveArrangementEvents; it holds providers rather than values, so dependencies are
 * obtained only when get() runs.
 */
public final class MusicComponentFactory implements d<ActiveArrangementEvents> {
  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<Conductor> configProvider;

  public MusicComponentFactory(a_2<SchedulerProvider> schedulerProvider,
      a_2<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.configProvider = configProvider;
  }

  public static MusicComponentFactory create(a_2<SchedulerProvider> schedulerProvider,
      a_2<Conductor> configProvider) {
    return new MusicComponentFactory(schedulerProvider, configProvider);
  }

  public static ActiveArrangementEvents newInstance(SchedulerProvider schedulerProvider,
      Conductor configProvider) {
    return new ActiveArrangementEvents(schedulerProvider, configProvider);
  }

  @Override
  public ActiveArrangementEvents get() {
    // The scheduler, then the conductor, is resolved per call; every get() yields a new
    // ActiveArrangementEvents.
    return newInstance(schedulerProvider.get(), configProvider.get());
  }
}
