/*
 * Injects a SubscriptionDevMenuDialog much like the fragment injectors in this package, except
 * that the Android injector goes in through the DaggerAppCompatDialogFragment helper. Each
 * injectMembers call reads both providers once and writes the results into the dialog, injector
 * first and ViewModel factory second.
 */
package com.quaritor.learn.violin.view.paywall;

import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SubscriptionDevMenuDialog_MembersInjector implements MembersInjector<SubscriptionDevMenuDialog> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SubscriptionDevMenuDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(SubscriptionDevMenuDialog instance) {
    DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Gives the same result as the constructor. Both providers are stored unread, so nothing is
   * resolved until injectMembers runs.
   */
  public static MembersInjector<SubscriptionDevMenuDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SubscriptionDevMenuDialog_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(SubscriptionDevMenuDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The value is assigned directly with no null check, so a null factory is stored as it is. The
    // field must be visible from this package for this line to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
