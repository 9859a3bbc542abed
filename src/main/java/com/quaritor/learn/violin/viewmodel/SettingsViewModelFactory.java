/*
 * Supplies SettingsViewModel instances from ten providers. get() pulls one value from each, in
 * constructor order, and hands them to newInstance, which calls the SettingsViewModel constructor
 * directly. create and the constructor only store the providers and resolve no dependency until
 * get() runs. A provider that fails therefore surfaces at that point, not when the factory is
 * built.
 */
package com.quaritor.learn.violin.viewmodel;

import android.content.Context;

import app.navigation.NavigationCommandSink;

import com.quaritor.learn.violin.model.accounts.AccountsRepository;
import com.quaritor.learn.violin.model.repository.ContentSimulator;
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager;
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository;
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
  private final Provider<AccountsRepository> accountsRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * Named sessionProvider, but its value is the SchedulerProvider passed on as schedulerProvider.
   */
  private final Provider<SchedulerProvider> sessionProvider;

  private final Provider<ContentManager> contentManagerProvider;

  private final Provider<String> stringProvider;

  /**
   * Despite its name, this provider yields a NavigationCommandSink, which newInstance passes on as
   * its preferences parameter.
   */
  private final Provider<NavigationCommandSink> preferencesProvider;

  /**
   * Boxed here but unboxed to a primitive boolean when get() calls newInstance. A null from this
   * provider would therefore throw a NullPointerException before the view model is built.
   */
  private final Provider<Boolean> flagProvider;

  private final Provider<ContentSimulator> contentSimulatorProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<PrivateLessonsRepository> privateLessonsRepositoryProvider;

  public SettingsViewModelFactory(Provider<AccountsRepository> accountsRepositoryProvider,
      Provider<Context> contextProvider, Provider<SchedulerProvider> sessionProvider,
      Provider<ContentManager> contentManagerProvider, Provider<String> stringProvider,
      Provider<NavigationCommandSink> preferencesProvider, Provider<Boolean> flagProvider,
      Provider<ContentSimulator> contentSimulatorProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<PrivateLessonsRepository> privateLessonsRepositoryProvider) {
    this.accountsRepositoryProvider = accountsRepositoryProvider;
    this.contextProvider = contextProvider;
    this.sessionProvider = sessionProvider;
    this.contentManagerProvider = contentManagerProvider;
    this.stringProvider = stringProvider;
    this.preferencesProvider = preferencesProvider;
    this.flagProvider = flagProvider;
    this.contentSimulatorProvider = contentSimulatorProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.privateLessonsRepositoryProvider = privateLessonsRepositoryProvider;
  }

  /**
   * Static counterpart of the constructor; it stores the ten providers without calling any of
   * them.
   */
  public static SettingsViewModelFactory create(
      Provider<AccountsRepository> accountsRepositoryProvider, Provider<Context> contextProvider,
      Provider<SchedulerProvider> sessionProvider, Provider<ContentManager> contentManagerProvider,
      Provider<String> stringProvider, Provider<NavigationCommandSink> preferencesProvider,
      Provider<Boolean> flagProvider, Provider<ContentSimulator> contentSimulatorProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<PrivateLessonsRepository> privateLessonsRepositoryProvider) {
    return new SettingsViewModelFactory(accountsRepositoryProvider, contextProvider, sessionProvider, contentManagerProvider, stringProvider, preferencesProvider, flagProvider, contentSimulatorProvider, subscriptionRepositoryProvider, privateLessonsRepositoryProvider);
  }

  public static SettingsViewModel newInstance(AccountsRepository accountsRepository, Context context,
      SchedulerProvider schedulerProvider, ContentManager contentManager, String string,
      NavigationCommandSink preferences, boolean flag, ContentSimulator contentSimulator,
      SubscriptionRepository subscriptionRepository,
      PrivateLessonsRepository privateLessonsRepository) {
    // Hands the ten values to the constructor in the order received. Keeping get(), newInstance
    // and the constructor in that same order is what lets each value reach its parameter.
    return new SettingsViewModel(accountsRepository, context, schedulerProvider, contentManager, string, preferences, flag, contentSimulator, subscriptionRepository, privateLessonsRepository);
  }

  @Override
  public SettingsViewModel get() {
    // Builds a new SettingsViewModel per call. The providers are asked left to right, starting
    // with the accounts repository and ending with the private-lessons repository, so any side
    // effects of a provider's get() happen in that order.
    return newInstance(accountsRepositoryProvider.get(), contextProvider.get(), sessionProvider.get(), contentManagerProvider.get(), stringProvider.get(), preferencesProvider.get(), flagProvider.get(), contentSimulatorProvider.get(), subscriptionRepositoryProvider.get(), privateLessonsRepositoryProvider.get());
  }
}
