/*
 * Binds AccountsPersistence by passing the AccountsPersistenceImpl from providerProvider to
 * AppModule.provideAccountsPersistence. newFactory and the constructor are interchangeable ways to
 * build the factory. get() is the only place the dependency is resolved, and it resolves it before
 * the module is called.
 */
package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.model.accounts.AccountsPersistence;
import com.quaritor.learn.violin.model.accounts.AccountsPersistenceImpl;

public final class AccountsPersistenceFactory implements Factory<AccountsPersistence> {
  private final AppModule module;

  private final javax.inject.Provider<AccountsPersistenceImpl> providerProvider;

  public AccountsPersistenceFactory(AppModule module,
      javax.inject.Provider<AccountsPersistenceImpl> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static AccountsPersistence provideAccountsPersistence(AppModule instance,
      AccountsPersistenceImpl provider) {
    // The module's result must be non-null; checkNotNullFromProvides throws NullPointerException
    // otherwise.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountsPersistence(provider));
  }

  public static AccountsPersistenceFactory newFactory(AppModule module,
      javax.inject.Provider<AccountsPersistenceImpl> providerProvider) {
    return new AccountsPersistenceFactory(module, providerProvider);
  }

  @Override
  public AccountsPersistence get() {
    return provideAccountsPersistence(module, providerProvider.get());
  }
}
