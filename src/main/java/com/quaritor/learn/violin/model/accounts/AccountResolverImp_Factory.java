/*
 * Dagger factory for AccountResolverImp: each get() resolves the accounts repository provider and
 * hands the result to newInstance, so every call yields a new resolver.
 */
package com.quaritor.learn.violin.model.accounts;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountResolverImp_Factory implements Factory<AccountResolverImp> {
  private final Provider<AccountsRepository> accountsRepositoryProvider;

  public AccountResolverImp_Factory(Provider<AccountsRepository> accountsRepositoryProvider) {
    this.accountsRepositoryProvider = accountsRepositoryProvider;
  }

  @Override
  public AccountResolverImp get() {
    return newInstance(accountsRepositoryProvider.get());
  }

  public static AccountResolverImp_Factory create(
      Provider<AccountsRepository> accountsRepositoryProvider) {
    return new AccountResolverImp_Factory(accountsRepositoryProvider);
  }

  /**
   * Can be called directly when the repository is already at hand.
   */
  public static AccountResolverImp newInstance(AccountsRepository accountsRepository) {
    return new AccountResolverImp(accountsRepository);
  }
}
