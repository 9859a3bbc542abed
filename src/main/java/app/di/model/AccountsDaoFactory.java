package app.di.model;

import accountdata.AccountsDao;

import com.quaritor.learn.violin.model.accounts.AccountsPersistenceImpl;

/**
 * Exposes AccountsDao through AppModule.provideAccountsDao, fed by an AccountsPersistenceImpl
 * rather than a DAO-specific type.
 */
public final class AccountsDaoFactory implements g7.d<AccountsDao> {
  private final AppModule module;

  private final n9.a_2<AccountsPersistenceImpl> implProvider;

  public AccountsDaoFactory(AppModule module,
      n9.a_2<AccountsPersistenceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  public static AccountsDaoFactory newFactory(AppModule module,
      n9.a_2<AccountsPersistenceImpl> implProvider) {
    return new AccountsDaoFactory(module, implProvider);
  }

  public static AccountsDao provideAccountsDao(AppModule instance, AccountsPersistenceImpl impl) {
    return g7.g_2.d(instance.provideAccountsDao(impl));
  }

  @Override
  public AccountsDao get() {
    // Each get() reads implProvider again before calling the module.
    return provideAccountsDao(module, implProvider.get());
  }
}
