/*
 * Produces a SyncDetails by handing an AccountsPersistenceImpl to AppModule.provideSyncDetails.
 * The same implementation type also feeds AccountsDaoFactory and AccountsPersistenceFactory.
 * Whether all three get one shared object depends on how implProvider is scoped.
 */
package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import sync.SyncDetails;

import com.quaritor.learn.violin.model.accounts.AccountsPersistenceImpl;

public final class RemoteAccountsDaoFactory implements Factory<SyncDetails> {
  private final AppModule module;

  private final javax.inject.Provider<AccountsPersistenceImpl> implProvider;

  public RemoteAccountsDaoFactory(AppModule module,
      javax.inject.Provider<AccountsPersistenceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  public static RemoteAccountsDaoFactory newFactory(AppModule module,
      javax.inject.Provider<AccountsPersistenceImpl> implProvider) {
    return new RemoteAccountsDaoFactory(module, implProvider);
  }

  public static SyncDetails provideRemoteAccountsDao(AppModule instance,
      AccountsPersistenceImpl impl) {
    // The module method called is provideSyncDetails, not one matching this method's name. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSyncDetails(impl));
  }

  @Override
  public SyncDetails get() {
    return provideRemoteAccountsDao(module, implProvider.get());
  }
}
