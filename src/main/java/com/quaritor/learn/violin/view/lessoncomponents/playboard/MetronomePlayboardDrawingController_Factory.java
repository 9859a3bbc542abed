/*
 * Creates a MetronomePlayboardDrawingController from a Context, a SchedulerProvider and a
 * Conductor. get() pulls one value from each stored holder and passes them to newInstance, which
 * calls the three-argument constructor, so every call yields a new controller. create is a static
 * wrapper around the constructor.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard;

import android.content.Context;

import app.conductor.Conductor;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class MetronomePlayboardDrawingController_Factory implements
    Factory<MetronomePlayboardDrawingController> {
  private final Provider<Context> contextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Conductor> conductorProvider;

  public MetronomePlayboardDrawingController_Factory(Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Conductor> conductorProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.conductorProvider = conductorProvider;
  }

  @Override
  public MetronomePlayboardDrawingController get() {
    // Java evaluates arguments left to right, so the holders run in the order context, schedulers,
    // conductor. Reordering the arguments changes when any side effect of producing those values
    // happens.
    return newInstance(contextProvider.get(), schedulerProvider.get(), conductorProvider.get());
  }

  public static MetronomePlayboardDrawingController_Factory create(
      Provider<Context> contextProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<Conductor> conductorProvider) {
    return new MetronomePlayboardDrawingController_Factory(contextProvider, schedulerProvider, conductorProvider);
  }

  /**
   * Skips the holders, for callers that already have all three values. No argument is checked for
   * null here.
   */
  public static MetronomePlayboardDrawingController newInstance(Context context,
      SchedulerProvider schedulerProvider, Conductor conductor) {
    return new MetronomePlayboardDrawingController(context, schedulerProvider, conductor);
  }
}
