/*
 * Builds a HomeViewModel on request. get() pulls a private-lessons repository, a scheduler
 * provider and a subscription repository from the stored providers and passes them to newInstance,
 * which calls the view model's constructor.
 */
package com.quaritor.learn.violin.viewmodel;

import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository;
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class HomeViewModelFactory implements Factory<HomeViewModel> {
  private final Provider<PrivateLessonsRepository> privateLessonsRepositoryProvider;

  /**
   * Named sessionProvider, but it yields the SchedulerProvider that newInstance receives as
   * schedulerProvider.
   */
  private final Provider<SchedulerProvider> sessionProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  public HomeViewModelFactory(Provider<PrivateLessonsRepository> privateLessonsRepositoryProvider,
      Provider<SchedulerProvider> sessionProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    this.privateLessonsRepositoryProvider = privateLessonsRepositoryProvider;
    this.sessionProvider = sessionProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  public static HomeViewModelFactory create(
      Provider<PrivateLessonsRepository> privateLessonsRepositoryProvider,
      Provider<SchedulerProvider> sessionProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider) {
    return new HomeViewModelFactory(privateLessonsRepositoryProvider, sessionProvider, subscriptionRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds the three dependencies can build the view model without
   * providers.
   */
  public static HomeViewModel newInstance(PrivateLessonsRepository privateLessonsRepository,
      SchedulerProvider schedulerProvider, SubscriptionRepository subscriptionRepository) {
    return new HomeViewModel(privateLessonsRepository, schedulerProvider, subscriptionRepository);
  }

  @Override
  public HomeViewModel get() {
    // Every get() asks each provider again and constructs a new HomeViewModel. Arguments are
    // evaluated left to right, so the repository provider runs before sessionProvider, and a
    // provider that throws stops the later ones.
    return newInstance(privateLessonsRepositoryProvider.get(), sessionProvider.get(), subscriptionRepositoryProvider.get());
  }
}
