/*
 * Supplies an AccountDelegate by handing an AccountDelegateImp from providerProvider to
 * AppModule.provideAccountDelegate. get() resolves the implementation first and then calls the
 * module. Each call reaches the module again, so any reuse of the result depends on the module or
 * on scoping around this factory.
 */
package app.di.model;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import com.quaritor.learn.violin.model.accounts.AccountDelegate;
import com.quaritor.learn.violin.model.accounts.AccountDelegateImp;

public final class AccountDelegateFactory implements Factory<AccountDelegate> {
  private final AppModule module;

  private final javax.inject.Provider<AccountDelegateImp> providerProvider;

  public AccountDelegateFactory(AppModule module,
      javax.inject.Provider<AccountDelegateImp> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static AccountDelegate provideAccountDelegate(AppModule instance, AccountDelegateImp provider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // delegate never reaches the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountDelegate(provider));
  }

  public static AccountDelegateFactory newFactory(AppModule module,
      javax.inject.Provider<AccountDelegateImp> providerProvider) {
    return new AccountDelegateFactory(module, providerProvider);
  }

  @Override
  public AccountDelegate get() {
    return provideAccountDelegate(module, providerProvider.get());
  }
}
