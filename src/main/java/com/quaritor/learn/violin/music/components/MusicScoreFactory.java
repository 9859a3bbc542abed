/*
 * Builds MetronomeComponent objects from a SchedulerProvider and a Conductor. get resolves both
 * stored providers on every call and passes the values to newInstance, which constructs a new
 * component, so the factory retains no instance.
 */
package com.quaritor.learn.violin.music.components;

import app.conductor.Conductor;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicScoreFactory implements Factory<MetronomeComponent> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Conductor> configProvider;

  public MusicScoreFactory(Provider<SchedulerProvider> schedulerProvider,
      Provider<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.configProvider = configProvider;
  }

  public static MusicScoreFactory create(Provider<SchedulerProvider> schedulerProvider,
      Provider<Conductor> configProvider) {
    return new MusicScoreFactory(schedulerProvider, configProvider);
  }

  /**
   * Takes an already-resolved SchedulerProvider and Conductor, so it can be called without any
   * factory.
   */
  public static MetronomeComponent newInstance(SchedulerProvider scheduler,
      Conductor configProvider) {
    return new MetronomeComponent(scheduler, configProvider);
  }

  @Override
  public MetronomeComponent get() {
    return newInstance(schedulerProvider.get(), configProvider.get());
  }
}
