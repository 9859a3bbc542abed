/*
 * Builds CountdownComponent objects from a SchedulerProvider and a Conductor. Each get call
 * resolves both stored providers and passes them to newInstance, which constructs a new component.
 * create only wraps the providers in a new factory and resolves nothing itself.
 */
package com.quaritor.learn.violin.music.components;

import app.conductor.Conductor;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackEventFactory implements Factory<CountdownComponent> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Conductor> configProvider;

  public PlaybackEventFactory(Provider<SchedulerProvider> schedulerProvider,
      Provider<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.configProvider = configProvider;
  }

  public static PlaybackEventFactory create(Provider<SchedulerProvider> schedulerProvider,
      Provider<Conductor> configProvider) {
    return new PlaybackEventFactory(schedulerProvider, configProvider);
  }

  public static CountdownComponent newInstance(SchedulerProvider schedulerProvider,
      Conductor configProvider) {
    return new CountdownComponent(schedulerProvider, configProvider);
  }

  @Override
  public CountdownComponent get() {
    // Resolution happens here rather than in create, so the providers are queried once per
    // component built.
    return newInstance(schedulerProvider.get(), configProvider.get());
  }
}
