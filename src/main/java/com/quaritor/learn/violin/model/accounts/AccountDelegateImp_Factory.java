/*
 * Dagger factory that builds an AccountDelegateImp from two providers and creates a new instance
 * on every get().
 */
package com.quaritor.learn.violin.model.accounts;

import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository;
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountDelegateImp_Factory implements Factory<AccountDelegateImp> {
  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<PrivateLessonsRepository> plRepoProvider;

  public AccountDelegateImp_Factory(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<PrivateLessonsRepository> plRepoProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.plRepoProvider = plRepoProvider;
  }

  @Override
  public AccountDelegateImp get() {
    // DoubleCheck.lazy wraps the subscription repository provider, so that repository is resolved
    // only when the delegate first asks for it and is then cached; the private lessons repository
    // is resolved at once.
    return newInstance(DoubleCheck.lazy(subscriptionRepositoryProvider), plRepoProvider.get());
  }

  public static AccountDelegateImp_Factory create(
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<PrivateLessonsRepository> plRepoProvider) {
    return new AccountDelegateImp_Factory(subscriptionRepositoryProvider, plRepoProvider);
  }

  /**
   * Lets callers pass dependencies they have already built, including a Lazy they control, without
   * going through providers.
   */
  public static AccountDelegateImp newInstance(
      dagger.Lazy<SubscriptionRepository> subscriptionRepository,
      PrivateLessonsRepository plRepo) {
    return new AccountDelegateImp(subscriptionRepository, plRepo);
  }
}
