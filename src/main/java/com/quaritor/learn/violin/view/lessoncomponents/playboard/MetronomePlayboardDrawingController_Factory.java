package com.quaritor.learn.violin.view.lessoncomponents.playboard;

import android.content.Context;

import app.conductor.Conductor;

import g7.d;

import scheduler.SchedulerProvider;

import n9.a_2;

/**
 * Each get() builds a new MetronomePlayboardDrawingController from a freshly fetched context,
 * scheduler provider and conductor. Whether those three are shared depends on what supplies them.
 */
public final class MetronomePlayboardDrawingController_Factory implements
    d<MetronomePlayboardDrawingController> {
  private final a_2<Context> contextProvider;

  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<Conductor> conductorProvider;

  public MetronomePlayboardDrawingController_Factory(a_2<Context> contextProvider,
      a_2<SchedulerProvider> schedulerProvider, a_2<Conductor> conductorProvider) {
    this.contextProvider = contextProvider;
    this.schedulerProvider = schedulerProvider;
    this.conductorProvider = conductorProvider;
  }

  @Override
  public MetronomePlayboardDrawingController get() {
    return newInstance(contextProvider.get(), schedulerProvider.get(), conductorProvider.get());
  }

  public static MetronomePlayboardDrawingController_Factory create(
      a_2<Context> contextProvider, a_2<SchedulerProvider> schedulerProvider,
      a_2<Conductor> conductorProvider) {
    return new MetronomePlayboardDrawingController_Factory(contextProvider, schedulerProvider, conductorProvider);
  }

  /**
   * Builds a controller from values already at hand, without the holders. Nothing is checked here,
   * so nulls pass straight to the constructor.
   */
  public static MetronomePlayboardDrawingController newInstance(Context context,
      SchedulerProvider schedulerProvider, Conductor conductor) {
    return new MetronomePlayboardDrawingController(context, schedulerProvider, conductor);
  }
}
