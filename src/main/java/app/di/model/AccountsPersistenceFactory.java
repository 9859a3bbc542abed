package app.di.model;

import com.quaritor.learn.violin.model.accounts.AccountsPersistence;
import com.quaritor.learn.violin.model.accounts.AccountsPersistenceImpl;

/**
 * Takes the same AccountsPersistenceImpl input as AccountsDaoFactory and RemoteAccountsDaoFactory.
 * The three differ only in which AppModule method receives it.
 */
public final class AccountsPersistenceFactory implements g7.d<AccountsPersistence> {
  private final AppModule module;

  private final n9.a_2<AccountsPersistenceImpl> providerProvider;

  public AccountsPersistenceFactory(AppModule module,
      n9.a_2<AccountsPersistenceImpl> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static AccountsPersistence provideAccountsPersistence(AppModule instance,
      AccountsPersistenceImpl provider) {
    return g7.g_2.d(instance.provideAccountsPersistence(provider));
  }

  public static AccountsPersistenceFactory newFactory(AppModule module,
      n9.a_2<AccountsPersistenceImpl> providerProvider) {
    return new AccountsPersistenceFactory(module, providerProvider);
  }

  @Override
  public AccountsPersistence get() {
    // Each call reads providerProvider afresh and re-runs provideAccountsPersistence.
    return provideAccountsPersistence(module, providerProvider.get());
  }
}
