/*
 * Builds a new ShredboardDrawingController on each get() from a Context, a SchedulerProvider and a
 * Conductor, each taken from its own stored holder. newInstance holds the constructor call, so it
 * can be used directly when the values are already known, and create just wraps the constructor.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard;

import android.content.Context;

import app.conductor.Conductor;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class ShredboardDrawingController_Factory implements
    Factory<ShredboardDrawingController> {
  private final Provider<Context> contextProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Conductor> conductorProvider;

  public ShredboardDrawingController_Factory(Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Conductor> conductorProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.conductorProvider = conductorProvider;
  }

  @Override
  public ShredboardDrawingController get() {
    // The arguments are evaluated left to right, so the context holder runs first and the
    // conductor holder last on every call.
    return newInstance(contextProvider.get(), schedulerProvider.get(), conductorProvider.get());
  }

  public static ShredboardDrawingController_Factory create(Provider<Context> contextProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<Conductor> conductorProvider) {
    return new ShredboardDrawingController_Factory(contextProvider, schedulerProvider, conductorProvider);
  }

  /**
   * Bypasses the holders and passes the three values straight to the constructor without any null
   * check.
   */
  public static ShredboardDrawingController newInstance(Context context,
      SchedulerProvider schedulerProvider, Conductor conductor) {
    return new ShredboardDrawingController(context, schedulerProvider, conductor);
  }
}
