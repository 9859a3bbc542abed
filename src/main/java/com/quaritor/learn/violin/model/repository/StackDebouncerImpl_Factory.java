/*
 * Creates StackDebouncerImpl objects whose only dependency is a SchedulerProvider, resolved from
 * the stored Provider on each get call.
 */
package com.quaritor.learn.violin.model.repository;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class StackDebouncerImpl_Factory implements Factory<StackDebouncerImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  public StackDebouncerImpl_Factory(Provider<SchedulerProvider> schedulerProvider) {
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * No caching: each call resolves the scheduler provider and returns a new StackDebouncerImpl.
   */
  @Override
  public StackDebouncerImpl get() {
    return newInstance(schedulerProvider.get());
  }

  public static StackDebouncerImpl_Factory create(Provider<SchedulerProvider> schedulerProvider) {
    return new StackDebouncerImpl_Factory(schedulerProvider);
  }

  public static StackDebouncerImpl newInstance(SchedulerProvider schedulerProvider) {
    return new StackDebouncerImpl(schedulerProvider);
  }
}
