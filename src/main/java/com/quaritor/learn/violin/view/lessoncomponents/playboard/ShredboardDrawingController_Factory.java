package com.quaritor.learn.violin.view.lessoncomponents.playboard;

import android.content.Context;

import app.conductor.Conductor;

import g7.d;

import scheduler.SchedulerProvider;

import n9.a_2;

/**
 * Each get() builds a new ShredboardDrawingController from a freshly fetched context, scheduler
 * provider and conductor. Nothing is cached between calls.
 */
public final class ShredboardDrawingController_Factory implements
    d<ShredboardDrawingController> {
  private final a_2<Context> contextProvider;

  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<Conductor> conductorProvider;

  public ShredboardDrawingController_Factory(a_2<Context> contextProvider,
      a_2<SchedulerProvider> schedulerProvider, a_2<Conductor> conductorProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.conductorProvider = conductorProvider;
  }

  @Override
  public ShredboardDrawingController get() {
    return newInstance(contextProvider.get(), schedulerProvider.get(), conductorProvider.get());
  }

  public static ShredboardDrawingController_Factory create(a_2<Context> contextProvider,
      a_2<SchedulerProvider> schedulerProvider, a_2<Conductor> conductorProvider) {
    return new ShredboardDrawingController_Factory(contextProvider, schedulerProvider, conductorProvider);
  }

  /**
   * Builds a controller from values already at hand, without the holders. Nothing is checked here,
   * so nulls pass straight to the constructor.
   */
  public static ShredboardDrawingController newInstance(Context context,
      SchedulerProvider schedulerProvider, Conductor conductor) {
    return new ShredboardDrawingController(context, schedulerProvider, conductor);
  }
}
