/*
 * Builds AudioOutputEngine objects from a SchedulerProvider, an Android Context and a Conductor.
 * Each is held as a Provider and resolved fresh on every get call: scheduler first, then context,
 * then conductor. newInstance then calls the engine constructor in that same order. No instance is
 * cached, so each get returns a separate engine.
 */
package com.quaritor.learn.violin.music.components;

import android.content.Context;

import app.conductor.Conductor;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioOutputEngineFactory implements Factory<AudioOutputEngine> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Conductor> configProvider;

  public AudioOutputEngineFactory(Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static AudioOutputEngineFactory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<Conductor> configProvider) {
    return new AudioOutputEngineFactory(schedulerProvider, contextProvider, configProvider);
  }

  public static AudioOutputEngine newInstance(SchedulerProvider schedulerProvider,
      Context contextProvider,
      Conductor configProvider) {
    return new AudioOutputEngine(schedulerProvider, contextProvider, configProvider);
  }

  @Override
  public AudioOutputEngine get() {
    // All three providers are queried again on each call, so a provider that returns new values
    // gives each engine its own dependencies.
    return newInstance(schedulerProvider.get(), contextProvider.get(), configProvider.get());
  }
}
