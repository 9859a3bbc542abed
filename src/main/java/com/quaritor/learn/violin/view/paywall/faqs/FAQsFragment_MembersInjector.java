/*
 * Sets the Android injector and the ViewModel factory on an FAQsFragment. Each of the two stored
 * providers is queried once per injectMembers call, and the values are written into the fragment
 * in that order.
 */
package com.quaritor.learn.violin.view.paywall.faqs;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class FAQsFragment_MembersInjector implements MembersInjector<FAQsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Only keeps the providers. Building this injector neither calls them nor touches any fragment.
   */
  public FAQsFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(FAQsFragment instance) {
    // The injector field is written before the factory. A failure in the factory provider leaves
    // the fragment half-injected.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<FAQsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FAQsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Static and public, so a caller that already holds a factory can set the field without a
   * provider or an injector instance.
   */
  public static void injectViewModelFactory(FAQsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
