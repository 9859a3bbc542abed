package com.quaritor.learn.violin.music.components;

import com.quaritor.learn.violin.model.state.interfaces.StateRepository;

import app.conductor.Conductor;

import app.music.GradedNoteEmitter;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

public final class PlaybackControllerFactory implements d<NoteScoringComponent> {
  private final a_2<GradedNoteEmitter> dataSourceProvider;

  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<StateRepository> stateRepositoryProvider;

  private final a_2<Conductor> configProvider;

  private final a_2<Boolean> enabledProvider;

  public PlaybackControllerFactory(a_2<GradedNoteEmitter> dataSourceProvider,
      a_2<SchedulerProvider> schedulerProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<Conductor> configProvider,
      a_2<Boolean> enabledProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.schedulerProvider = schedulerProvider;
    this.stateRepositoryProvider = stateRepositoryProvider;
    this.configProvider = configProvider;
    this.enabledProvider = enabledProvider;
  }

  public static PlaybackControllerFactory create(
      a_2<GradedNoteEmitter> dataSourceProvider,
      a_2<SchedulerProvider> schedulerProvider,
      a_2<StateRepository> stateRepositoryProvider,
      a_2<Conductor> configProvider,
      a_2<Boolean> enabledProvider) {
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
    // A null from enabledProvider throws NullPointerException during unboxing, before
    // NoteScoringComponent is constructed. Arguments are evaluated in order, so the first four
    // providers have already been called by then.
    return newInstance(dataSourceProvider.get(), schedulerProvider.get(),
        stateRepositoryProvider.get(), configProvider.get(), enabledProvider.get());
  }
}
