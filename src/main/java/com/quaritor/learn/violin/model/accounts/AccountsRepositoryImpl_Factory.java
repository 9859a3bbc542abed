/*
 * Dagger factory for AccountsRepositoryImpl, which takes eight collaborators: the Android Context,
 * the UserApi network interface, account persistence, a scheduler source, a sync attempt source
 * and its array persistence, a state refresh command and the account delegate. The constructor and
 * create() only capture the providers. Each get() resolves all eight and calls newInstance, so
 * every call produces a separate repository. AccountDelegateImp_Factory wraps one dependency in a
 * Lazy, but none is wrapped here, so every collaborator is resolved before the repository is
 * constructed.
 */
package com.quaritor.learn.violin.model.accounts;

import android.content.Context;

import app.network.UserApi;

import com.quaritor.learn.violin.model.state.StateRefresherCommand;
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistence;

import dagger.internal.Factory;

import schedulers.SchedulerProvider;

import javax.inject.Provider;

import state.sync.AttemptSyncSource;

public final class AccountsRepositoryImpl_Factory implements Factory<AccountsRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<UserApi> quaritorApiServiceProvider;

  private final Provider<AccountsPersistence> accountsPersistenceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Resolves an AttemptSyncSource, which is passed on as the constructor's syncService argument.
   */
  private final Provider<AttemptSyncSource> syncServiceProvider;

  private final Provider<SyncAttemptArrayPersistence> syncAttemptArrayPersistenceProvider;

  private final Provider<StateRefresherCommand> stateRefresherCommandProvider;

  private final Provider<AccountDelegate> accountDelegateProvider;

  /**
   * Each provider is stored untouched and none is called here, so constructing the factory never
   * resolves a dependency.
   */
  public AccountsRepositoryImpl_Factory(
      Provider<Context> contextProvider,
      Provider<UserApi> quaritorApiServiceProvider,
      Provider<AccountsPersistence> accountsPersistenceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AttemptSyncSource> syncServiceProvider,
      Provider<SyncAttemptArrayPersistence> syncAttemptArrayPersistenceProvider,
      Provider<StateRefresherCommand> stateRefresherCommandProvider,
      Provider<AccountDelegate> accountDelegateProvider) {
    this.contextProvider = contextProvider;
    this.quaritorApiServiceProvider = quaritorApiServiceProvider;
    this.accountsPersistenceProvider = accountsPersistenceProvider;
    this.schedulerProvider = schedulerProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.syncAttemptArrayPersistenceProvider = syncAttemptArrayPersistenceProvider;
    this.stateRefresherCommandProvider = stateRefresherCommandProvider;
    this.accountDelegateProvider = accountDelegateProvider;
  }

  @Override
  public AccountsRepositoryImpl get() {
    // Arguments are evaluated left to right, so providers are resolved in exactly the listed
    // order; if one throws, the build stops before the later providers are called.
    return newInstance(
        contextProvider.get(),
        quaritorApiServiceProvider.get(),
        accountsPersistenceProvider.get(),
        schedulerProvider.get(),
        syncServiceProvider.get(),
        syncAttemptArrayPersistenceProvider.get(),
        stateRefresherCommandProvider.get(),
        accountDelegateProvider.get());
  }

  /**
   * Static entry point for wiring the graph; it allocates a new factory on each call and resolves
   * nothing.
   */
  public static AccountsRepositoryImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<UserApi> quaritorApiServiceProvider,
      Provider<AccountsPersistence> accountsPersistenceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<AttemptSyncSource> syncServiceProvider,
      Provider<SyncAttemptArrayPersistence> syncAttemptArrayPersistenceProvider,
      Provider<StateRefresherCommand> stateRefresherCommandProvider,
      Provider<AccountDelegate> accountDelegateProvider) {
    return new AccountsRepositoryImpl_Factory(
        contextProvider,
        quaritorApiServiceProvider,
        accountsPersistenceProvider,
        schedulerProvider,
        syncServiceProvider,
        syncAttemptArrayPersistenceProvider,
        stateRefresherCommandProvider,
        accountDelegateProvider);
  }

  /**
   * Builds a repository from ready values, bypassing providers; the parameter named
   * quaritorApiService is the UserApi.
   */
  public static AccountsRepositoryImpl newInstance(Context context, UserApi quaritorApiService,
      AccountsPersistence accountsPersistence, SchedulerProvider schedulerProvider,
      AttemptSyncSource syncService, SyncAttemptArrayPersistence syncAttemptArrayPersistence,
      StateRefresherCommand stateRefresherCommand, AccountDelegate accountDelegate) {
    return new AccountsRepositoryImpl(
        context,
        quaritorApiService,
        accountsPersistence,
        schedulerProvider,
        syncService,
        syncAttemptArrayPersistence,
        stateRefresherCommand,
        accountDelegate);
  }
}
