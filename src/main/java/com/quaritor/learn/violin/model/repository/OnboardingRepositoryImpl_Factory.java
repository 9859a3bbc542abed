/*
 * Builds OnboardingRepositoryImpl from a scheduler provider and an Android Context. Each is
 * fetched from its Provider when get runs and passed through newInstance to the constructor.
 */
package com.quaritor.learn.violin.model.repository;

import android.content.Context;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class OnboardingRepositoryImpl_Factory implements Factory<OnboardingRepositoryImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<Context> contextProvider;

  public OnboardingRepositoryImpl_Factory(Provider<SchedulerProvider> schedulerProvider,
      Provider<Context> contextProvider) {
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * A new repository is constructed on every call; this factory caches nothing.
   */
  @Override
  public OnboardingRepositoryImpl get() {
    return newInstance(schedulerProvider.get(), contextProvider.get());
  }

  public static OnboardingRepositoryImpl_Factory create(
      Provider<SchedulerProvider> schedulerProvider, Provider<Context> contextProvider) {
    return new OnboardingRepositoryImpl_Factory(schedulerProvider, contextProvider);
  }

  /**
   * Constructs the repository directly from resolved values, bypassing the providers.
   */
  public static OnboardingRepositoryImpl newInstance(SchedulerProvider schedulerProvider,
      Context context) {
    return new OnboardingRepositoryImpl(schedulerProvider, context);
  }
}
