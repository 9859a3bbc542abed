/*
 * Resolves AccountsRepository through AppModule.provideAccountsRepository, feeding it the
 * AccountsRepositoryImpl obtained from providerProvider. The factory holds nothing besides the
 * module and that provider, and every get() runs the module method again.
 */
package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.model.accounts.AccountsRepository;
import com.quaritor.learn.violin.model.accounts.AccountsRepositoryImpl;

public final class AccountsRepositoryFactory implements Factory<AccountsRepository> {
  private final AppModule module;

  private final javax.inject.Provider<AccountsRepositoryImpl> providerProvider;

  public AccountsRepositoryFactory(AppModule module,
      javax.inject.Provider<AccountsRepositoryImpl> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static AccountsRepository provideAccountsRepository(AppModule instance,
      AccountsRepositoryImpl provider) {
    // A null from the module is rejected with NullPointerException, the same rule the other
    // module-backed factories in this package follow.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountsRepository(provider));
  }

  public static AccountsRepositoryFactory newFactory(AppModule module,
      javax.inject.Provider<AccountsRepositoryImpl> providerProvider) {
    return new AccountsRepositoryFactory(module, providerProvider);
  }

  @Override
  public AccountsRepository get() {
    return provideAccountsRepository(module, providerProvider.get());
  }
}
