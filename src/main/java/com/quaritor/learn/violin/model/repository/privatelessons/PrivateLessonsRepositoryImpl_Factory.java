/*
 * Builds PrivateLessonsRepositoryImpl objects from a LessonsService and a SchedulerProvider, each
 * obtained through its own Provider. create() stores the two providers in a new factory. get()
 * pulls one value from each and passes them to newInstance, which runs the repository constructor.
 */
package com.quaritor.learn.violin.model.repository.privatelessons;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

import services.LessonsService;

public final class PrivateLessonsRepositoryImpl_Factory implements Factory<PrivateLessonsRepositoryImpl> {
  private final Provider<LessonsService> lessonsServiceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public PrivateLessonsRepositoryImpl_Factory(Provider<LessonsService> lessonsServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.lessonsServiceProvider = lessonsServiceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call builds a new repository. Whether the service and scheduler instances are shared
   * between calls is decided by the providers given to create().
   */
  @Override
  public PrivateLessonsRepositoryImpl get() {
    return newInstance(lessonsServiceProvider.get(), schedulerProvider.get());
  }

  public static PrivateLessonsRepositoryImpl_Factory create(
      Provider<LessonsService> lessonsServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new PrivateLessonsRepositoryImpl_Factory(lessonsServiceProvider, schedulerProvider);
  }

  public static PrivateLessonsRepositoryImpl newInstance(LessonsService lessonsService,
      SchedulerProvider schedulerProvider) {
    return new PrivateLessonsRepositoryImpl(lessonsService, schedulerProvider);
  }
}
