/*
 * Completes an existing AttributionFragment by setting the Android injector it inherits and its
 * own viewModelFactory, both taken from providers that the constructor and create only store.
 * Nothing is fetched until injectMembers runs.
 */
package com.quaritor.learn.violin.view.onboarding;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AttributionFragment_MembersInjector implements MembersInjector<AttributionFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AttributionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AttributionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AttributionFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Injecting the same fragment twice reads both providers again and overwrites both fields with
   * whatever they return that time.
   */
  @Override
  public void injectMembers(AttributionFragment instance) {
    // sets the fragment's Android injector
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Plain field assignment with no checks, so AttributionFragment's viewModelFactory must not be
   * private, and a null value is accepted as is.
   */
  public static void injectViewModelFactory(AttributionFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
