/*
 * Wraps a TeacherService provider and a SchedulerProvider provider so Dagger can build
 * TeacherRepositoryImpl on demand. Both providers are fixed at construction. get() resolves them
 * and forwards the results to newInstance.
 */
package com.quaritor.learn.violin.model.repository.privatelessons;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

import services.TeacherService;

public final class TeacherRepositoryImpl_Factory implements Factory<TeacherRepositoryImpl> {
  private final Provider<TeacherService> teacherServiceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * The providers are stored as given, with no checks. A null provider therefore shows up only as
   * a NullPointerException from the first get().
   */
  public TeacherRepositoryImpl_Factory(Provider<TeacherService> teacherServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.teacherServiceProvider = teacherServiceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public TeacherRepositoryImpl get() {
    return newInstance(teacherServiceProvider.get(), schedulerProvider.get());
  }

  public static TeacherRepositoryImpl_Factory create(Provider<TeacherService> teacherServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TeacherRepositoryImpl_Factory(teacherServiceProvider, schedulerProvider);
  }

  public static TeacherRepositoryImpl newInstance(TeacherService teacherService,
      SchedulerProvider schedulerProvider) {
    return new TeacherRepositoryImpl(teacherService, schedulerProvider);
  }
}
