package com.quaritor.learn.violin.view.paywall;

import androidx.lifecycle.ViewModelProvider;

import e7.b_2;

import f7.e_2;

import n9.a_2;

public final class SubscriptionDevMenuDialog_MembersInjector implements b_2<SubscriptionDevMenuDialog> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SubscriptionDevMenuDialog_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(SubscriptionDevMenuDialog instance) {
    // Fully qualified because the simple name e_2 already means the imported f7.e_2. Importing
    // this class as well would make e_2 ambiguous and fail to compile.
    dagger.android.support.e_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<SubscriptionDevMenuDialog> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SubscriptionDevMenuDialog_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Direct field write, so the field cannot become private. Later calls replace the stored
   * factory, and a null argument is kept as null.
   */
  public static void injectViewModelFactory(SubscriptionDevMenuDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
