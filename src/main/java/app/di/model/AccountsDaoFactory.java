/*
 * Wires AppModule.provideAccountsDao into the Factory contract. get() pulls an
 * AccountsPersistenceImpl from implProvider and passes it to the module on every call. The static
 * provideAccountsDao can be used without a factory instance and applies the same null check.
 */
package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import settings.ContentSettings;

import com.quaritor.learn.violin.model.accounts.AccountsPersistenceImpl;

/**
 * Exposes ContentSettings through AppModule.provideAccountsDao, fed by an AccountsPersistenceImpl
 * rather than a DAO-specific type.
 */
public final class AccountsDaoFactory implements Factory<ContentSettings> {
  private final AppModule module;

  private final javax.inject.Provider<AccountsPersistenceImpl> implProvider;

  public AccountsDaoFactory(AppModule module,
      javax.inject.Provider<AccountsPersistenceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  public static AccountsDaoFactory newFactory(AppModule module,
      javax.inject.Provider<AccountsPersistenceImpl> implProvider) {
    return new AccountsDaoFactory(module, implProvider);
  }

  public static ContentSettings provideAccountsDao(AppModule instance, AccountsPersistenceImpl impl) {
    // A null result from the module raises NullPointerException here instead of being handed to
    // whoever asked for ContentSettings.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountsDao(impl));
  }

  @Override
  public ContentSettings get() {
    return provideAccountsDao(module, implProvider.get());
  }
}
