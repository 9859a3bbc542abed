/*
 * Dagger factory for GoogleOneTapHelper that combines an application Context with the accounts
 * repository. get() resolves the context first and the repository second, since Java evaluates
 * arguments left to right, and returns a new helper on each call.
 */
package com.quaritor.learn.violin.model.accounts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleOneTapHelper_Factory implements Factory<GoogleOneTapHelper> {
  private final Provider<Context> appContextProvider;

  private final Provider<AccountsRepository> accountsRepoProvider;

  public GoogleOneTapHelper_Factory(
      Provider<Context> appContextProvider,
      Provider<AccountsRepository> accountsRepoProvider) {
    this.appContextProvider = appContextProvider;
    this.accountsRepoProvider = accountsRepoProvider;
  }

  @Override
  public GoogleOneTapHelper get() {
    return newInstance(appContextProvider.get(), accountsRepoProvider.get());
  }

  public static GoogleOneTapHelper_Factory create(
      Provider<Context> appContextProvider,
      Provider<AccountsRepository> accountsRepoProvider) {
    return new GoogleOneTapHelper_Factory(appContextProvider, accountsRepoProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static GoogleOneTapHelper newInstance(Context appContext,
      AccountsRepository accountsRepo) {
    return new GoogleOneTapHelper(appContext, accountsRepo);
  }
}
