package com.quaritor.learn.violin.music.components;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.StackDebouncer;

import app.conductor.Conductor;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

/**
 * Wires ArrangementFrequencyEventService from four providers, including a StackDebouncer; none of
 * them are called at construction time.
 */
public final class ArrangementFrequencyEventServiceFactory implements d<ArrangementFrequencyEventService> {
  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<Context> contextProvider;

  private final a_2<StackDebouncer> debouncerProvider;

  private final a_2<Conductor> configProvider;

  public ArrangementFrequencyEventServiceFactory(
      a_2<SchedulerProvider> schedulerProvider,
      a_2<Context> contextProvider,
      a_2<StackDebouncer> debouncerProvider,
      a_2<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.debouncerProvider = debouncerProvider;
    this.configProvider = configProvider;
  }

  public static ArrangementFrequencyEventServiceFactory create(
      a_2<SchedulerProvider> schedulerProvider,
      a_2<Context> contextProvider,
      a_2<StackDebouncer> debouncerProvider,
      a_2<Conductor> configProvider) {
    return new ArrangementFrequencyEventServiceFactory(schedulerProvider, contextProvider, debouncerProvider, configProvider);
  }

  /**
   * The parameters carry "Provider" names but hold resolved values.
   */
  public static ArrangementFrequencyEventService newInstance(SchedulerProvider schedulerProvider,
      Context contextProvider, StackDebouncer debouncerProvider, Conductor configProvider) {
    return new ArrangementFrequencyEventService(schedulerProvider, contextProvider,
        debouncerProvider, configProvider);
  }

  @Override
  public ArrangementFrequencyEventService get() {
    // Providers are called left to right on every get(), so each call may receive different
    // dependency instances unless the providers cache them.
    return newInstance(schedulerProvider.get(), contextProvider.get(), debouncerProvider.get(),
        configProvider.get());
  }
}
