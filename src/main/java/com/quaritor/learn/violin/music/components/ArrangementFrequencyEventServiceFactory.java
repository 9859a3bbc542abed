/*
 * Builds ArrangementFrequencyEventService objects from four dependencies: a SchedulerProvider, an
 * Android Context, a StackDebouncer and a Conductor. The factory stores a Provider for each. get
 * resolves all four in that order and hands them to newInstance, which calls the service
 * constructor with the same argument order. Because create and newInstance are static, callers can
 * either wrap providers in a factory or build a service directly from values they already hold.
 */
package com.quaritor.learn.violin.music.components;

import android.content.Context;

import com.quaritor.learn.violin.model.repository.StackDebouncer;

import app.conductor.Conductor;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArrangementFrequencyEventServiceFactory implements Factory<ArrangementFrequencyEventService> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<StackDebouncer> debouncerProvider;

  private final Provider<Conductor> configProvider;

  public ArrangementFrequencyEventServiceFactory(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<StackDebouncer> debouncerProvider,
      Provider<Conductor> configProvider) {
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
    this.debouncerProvider = debouncerProvider;
    this.configProvider = configProvider;
  }

  public static ArrangementFrequencyEventServiceFactory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider,
      Provider<StackDebouncer> debouncerProvider,
      Provider<Conductor> configProvider) {
    return new ArrangementFrequencyEventServiceFactory(schedulerProvider, contextProvider, debouncerProvider, configProvider);
  }

  /**
   * Despite the Provider-suffixed parameter names, this takes resolved values and needs no factory
   * instance.
   */
  public static ArrangementFrequencyEventService newInstance(SchedulerProvider schedulerProvider,
      Context contextProvider, StackDebouncer debouncerProvider, Conductor configProvider) {
    return new ArrangementFrequencyEventService(schedulerProvider, contextProvider,
        debouncerProvider, configProvider);
  }

  @Override
  public ArrangementFrequencyEventService get() {
    return newInstance(schedulerProvider.get(), contextProvider.get(), debouncerProvider.get(),
        configProvider.get());
  }
}
