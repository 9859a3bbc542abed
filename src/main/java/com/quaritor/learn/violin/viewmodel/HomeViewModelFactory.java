package com.quaritor.learn.violin.viewmodel;

import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository;
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository;

import g7.d;

import schedulers.SchedulerProvider;

import n9.a_2;

/**
 * Builds a HomeViewModel from three providers. Every get() returns a new HomeViewModel, because
 * newInstance always calls the constructor.
 */
public final class HomeViewModelFactory implements d<HomeViewModel> {
  private final a_2<PrivateLessonsRepository> privateLessonsRepositoryProvider;

  private final a_2<SchedulerProvider> sessionProvider;

  private final a_2<SubscriptionRepository> subscriptionRepositoryProvider;

  public HomeViewModelFactory(a_2<PrivateLessonsRepository> privateLessonsRepositoryProvider,
      a_2<SchedulerProvider> sessionProvider,
      a_2<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.privateLessonsRepositoryProvider = privateLessonsRepositoryProvider;
    // Despite its name, sessionProvider supplies the SchedulerProvider.
    this.sessionProvider = sessionProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  public static HomeViewModelFactory create(
      a_2<PrivateLessonsRepository> privateLessonsRepositoryProvider,
      a_2<SchedulerProvider> sessionProvider,
      a_2<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new HomeViewModelFactory(privateLessonsRepositoryProvider, sessionProvider, subscriptionRepositoryProvider);
  }

  /**
   * Arguments are passed by position, so their order must match the HomeViewModel constructor.
   */
  public static HomeViewModel newInstance(PrivateLessonsRepository privateLessonsRepository,
      SchedulerProvider schedulerProvider, SubscriptionRepository subscriptionRepository) {
    return new HomeViewModel(privateLessonsRepository, schedulerProvider, subscriptionRepository);
  }

  @Override
  public HomeViewModel get() {
    return newInstance(privateLessonsRepositoryProvider.get(), sessionProvider.get(), subscriptionRepositoryProvider.get());
  }
}
