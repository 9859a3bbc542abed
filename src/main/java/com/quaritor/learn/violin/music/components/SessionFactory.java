/*
 * Builds OffsetStreams objects that depend only on a SchedulerProvider. get resolves the stored
 * provider on every call and passes it to newInstance, so each call returns a new OffsetStreams.
 * create returns a new factory each time rather than a shared one.
 */
package com.quaritor.learn.violin.music.components;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFactory implements Factory<OffsetStreams> {
  private final Provider<SchedulerProvider> schedulerProvider;

  public SessionFactory(Provider<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  public static SessionFactory create(Provider<SchedulerProvider> schedulerProvider) {
    return new SessionFactory(schedulerProvider);
  }

  public static OffsetStreams newInstance(SchedulerProvider schedulerProvider) {
    return new OffsetStreams(schedulerProvider);
  }

  @Override
  public OffsetStreams get() {
    return newInstance(schedulerProvider.get());
  }
}
