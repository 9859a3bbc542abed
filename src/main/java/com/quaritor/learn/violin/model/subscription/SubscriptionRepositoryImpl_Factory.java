/*
 * Builds SubscriptionRepositoryImpl objects from a SchedulerProvider and a UserApi, each held as a
 * Provider. Every get call asks both providers for a value at that moment and passes them to
 * newInstance, which calls the repository constructor directly. The factory caches nothing, so
 * each get returns a new repository.
 */
package com.quaritor.learn.violin.model.subscription;

import app.network.UserApi;

import schedulers.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionRepositoryImpl_Factory implements Factory<SubscriptionRepositoryImpl> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<UserApi> quaritorApiServiceProvider;

  public SubscriptionRepositoryImpl_Factory(Provider<SchedulerProvider> schedulerProvider,
      Provider<UserApi> quaritorApiServiceProvider) {
    this.schedulerProvider = schedulerProvider;
    this.quaritorApiServiceProvider = quaritorApiServiceProvider;
  }

  @Override
  public SubscriptionRepositoryImpl get() {
    // Arguments are evaluated left to right, so the scheduler is resolved before the API; if
    // either provider throws, no repository is built.
    return newInstance(schedulerProvider.get(), quaritorApiServiceProvider.get());
  }

  public static SubscriptionRepositoryImpl_Factory create(
      Provider<SchedulerProvider> schedulerProvider, Provider<UserApi> apiServiceProvider) {
    return new SubscriptionRepositoryImpl_Factory(schedulerProvider, apiServiceProvider);
  }

  public static SubscriptionRepositoryImpl newInstance(SchedulerProvider schedulerProvider,
      UserApi apiService) {
    return new SubscriptionRepositoryImpl(schedulerProvider, apiService);
  }
}
