/*
 * Builds ActiveArrangementEvents objects, which need only a SchedulerProvider and a Conductor. The
 * factory keeps a Provider for each. get resolves both on every call and passes them to
 * newInstance, which invokes the constructor directly. Every get therefore yields a new object,
 * and nothing is shared between calls.
 */
package com.quaritor.learn.violin.music.components;

import app.conductor.Conductor;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicComponentFactory implements Factory<ActiveArrangementEvents> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Conductor> configProvider;

  public MusicComponentFactory(Provider<SchedulerProvider> schedulerProvider,
      Provider<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.configProvider = configProvider;
  }

  public static MusicComponentFactory create(Provider<SchedulerProvider> schedulerProvider,
      Provider<Conductor> configProvider) {
    return new MusicComponentFactory(schedulerProvider, configProvider);
  }

  public static ActiveArrangementEvents newInstance(SchedulerProvider schedulerProvider,
      Conductor configProvider) {
    return new ActiveArrangementEvents(schedulerProvider, configProvider);
  }

  @Override
  public ActiveArrangementEvents get() {
    return newInstance(schedulerProvider.get(), configProvider.get());
  }
}
