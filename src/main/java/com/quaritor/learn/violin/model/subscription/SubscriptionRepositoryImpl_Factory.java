package com.quaritor.learn.violin.model.subscription;

import app.network.UserApi;

import app.scheduler.SchedulerProvider;

import g7.d;

import n9.a_2;

public final class SubscriptionRepositoryImpl_Factory implements d<SubscriptionRepositoryImpl> {
  private final a_2<SchedulerProvider> schedulerProvider;

  private final a_2<UserApi> quaritorApiServiceProvider;

  /**
   * The providers are only stored here; nothing is resolved until get() runs.
   */
  public SubscriptionRepositoryImpl_Factory(a_2<SchedulerProvider> schedulerProvider,
      a_2<UserApi> quaritorApiServiceProvider) {
    this.schedulerProvider = schedulerProvider;
    this.quaritorApiServiceProvider = quaritorApiServiceProvider;
  }

  @Override
  public SubscriptionRepositoryImpl get() {
    // Each call resolves both providers, left to right, and returns a new repository; nothing is
    // cached.
    return newInstance(schedulerProvider.get(), quaritorApiServiceProvider.get());
  }

  public static SubscriptionRepositoryImpl_Factory create(
      a_2<SchedulerProvider> schedulerProvider, a_2<UserApi> apiServiceProvider) {
    return new SubscriptionRepositoryImpl_Factory(schedulerProvider, apiServiceProvider);
  }

  public static SubscriptionRepositoryImpl newInstance(SchedulerProvider schedulerProvider,
      UserApi apiService) {
    return new SubscriptionRepositoryImpl(schedulerProvider, apiService);
  }
}
