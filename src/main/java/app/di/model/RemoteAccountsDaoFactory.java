package app.di.model;

import accountdata.SyncDetails;

import com.quaritor.learn.violin.model.accounts.AccountsPersistenceImpl;

/**
 * Produces SyncDetails, not a DAO type. provideRemoteAccountsDao delegates to
 * AppModule.provideSyncDetails with an AccountsPersistenceImpl.
 */
public final class RemoteAccountsDaoFactory implements g7.d<SyncDetails> {
  private final AppModule module;

  private final n9.a_2<AccountsPersistenceImpl> implProvider;

  public RemoteAccountsDaoFactory(AppModule module,
      n9.a_2<AccountsPersistenceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  public static RemoteAccountsDaoFactory newFactory(AppModule module,
      n9.a_2<AccountsPersistenceImpl> implProvider) {
    return new RemoteAccountsDaoFactory(module, implProvider);
  }

  public static SyncDetails provideRemoteAccountsDao(AppModule instance,
      AccountsPersistenceImpl impl) {
    return g7.g_2.d(instance.provideSyncDetails(impl));
  }

  @Override
  public SyncDetails get() {
    // Each get() reads implProvider again before calling the module.
    return provideRemoteAccountsDao(module, implProvider.get());
  }
}
