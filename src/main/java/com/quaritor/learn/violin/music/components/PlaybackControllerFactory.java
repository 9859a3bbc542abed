/*
 * Builds NoteScoringComponent objects from five dependencies: a GradedNoteEmitter, a
 * SchedulerProvider, a StateRepository, a Conductor and a Boolean flag. The factory stores a
 * Provider for each. get resolves all five in that order on every call and passes them to
 * newInstance, which calls the component constructor with the same argument order. The flag
 * travels as a Provider<Boolean>, but newInstance takes a primitive boolean, so the boxed value is
 * unboxed on the way in.
 */
package com.quaritor.learn.violin.music.components;

import com.quaritor.learn.violin.model.state.interfaces.StateRepository;

import app.conductor.Conductor;

import app.music.GradedNoteEmitter;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackControllerFactory implements Factory<NoteScoringComponent> {
  private final Provider<GradedNoteEmitter> dataSourceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<StateRepository> stateRepositoryProvider;

  private final Provider<Conductor> configProvider;

  /**
   * Supplies the boxed flag; if it yields null, unboxing in get throws a NullPointerException
   * before the component is built.
   */
  private final Provider<Boolean> enabledProvider;

  public PlaybackControllerFactory(Provider<GradedNoteEmitter> dataSourceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<Conductor> configProvider,
      Provider<Boolean> enabledProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProvider = schedulerProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.configProvider = configProvider;
    this.enabledProvider = enabledProvider;
  }

  public static PlaybackControllerFactory create(
      Provider<GradedNoteEmitter> dataSourceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<StateRepository> stateRepositoryProvider,
      Provider<Conductor> configProvider,
      Provider<Boolean> enabledProvider) {
    return new PlaybackControllerFactory(dataSourceProvider, schedulerProvider, stateRepositoryProvider, configProvider, enabledProvider);
  }

  public static NoteScoringComponent newInstance(GradedNoteEmitter dataSourceProvider,
      SchedulerProvider schedulerProvider,
      StateRepository stateRepositoryProvider, Conductor configProvider, boolean enabledProvider) {
    return new NoteScoringComponent(dataSourceProvider, schedulerProvider, stateRepositoryProvider,
        configProvider, enabledProvider);
  }

  @Override
  public NoteScoringComponent get() {
    return newInstance(dataSourceProvider.get(), schedulerProvider.get(),
        stateRepositoryProvider.get(), configProvider.get(), enabledProvider.get());
  }
}
