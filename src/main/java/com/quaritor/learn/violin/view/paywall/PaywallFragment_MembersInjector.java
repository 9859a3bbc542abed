package com.quaritor.learn.violin.view.paywall;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Fills the injected members of a PaywallFragment. Its only state is the two providers, fixed at
 * construction.
 */
public final class PaywallFragment_MembersInjector implements b_2<PaywallFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PaywallFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(PaywallFragment instance) {
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<PaywallFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PaywallFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * This is a direct field write, so viewModelFactory must stay visible to this package. A repeat
   * call overwrites the earlier value, and null is stored as given.
   */
  public static void injectViewModelFactory(PaywallFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
