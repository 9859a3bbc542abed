package app.di.model;

import com.quaritor.learn.violin.model.accounts.AccountDelegate;
import com.quaritor.learn.violin.model.accounts.AccountDelegateImp;

public final class AccountDelegateFactory implements g7.d<AccountDelegate> {
  private final AppModule module;

  private final n9.a_2<AccountDelegateImp> providerProvider;

  public AccountDelegateFactory(AppModule module,
      n9.a_2<AccountDelegateImp> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  /**
   * Static entry point, usable without a factory instance. get() routes through it with the stored
   * module, so a change here affects both paths.
   */
  public static AccountDelegate provideAccountDelegate(AppModule instance, AccountDelegateImp provider) {
    return g7.g_2.d(instance.provideAccountDelegate(provider));
  }

  public static AccountDelegateFactory newFactory(AppModule module,
      n9.a_2<AccountDelegateImp> providerProvider) {
    return new AccountDelegateFactory(module, providerProvider);
  }

  @Override
  public AccountDelegate get() {
    // providerProvider is read again on every call, so each get() re-runs provideAccountDelegate.
    return provideAccountDelegate(module, providerProvider.get());
  }
}
