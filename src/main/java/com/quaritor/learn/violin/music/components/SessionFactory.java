package com.quaritor.learn.violin.music.components;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

public final class SessionFactory implements d<OffsetStreams> {
  private final a_2<SchedulerProvider> schedulerProvider;

  public SessionFactory(a_2<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static SessionFactory create(a_2<SchedulerProvider> schedulerProvider) {
    return new SessionFactory(schedulerProvider);
  }

  public static OffsetStreams newInstance(SchedulerProvider schedulerProvider) {
    return new OffsetStreams(schedulerProvider);
  }

  @Override
  public OffsetStreams get() {
    // Each call resolves the scheduler and returns a separate OffsetStreams; callers who need one
    // shared instance must keep it themselves.
    return newInstance(schedulerProvider.get());
  }
}
