/*
 * Prepares a PrivateLessonsFragment for use by writing two dependencies into it. injectMembers
 * asks the Android-injector provider for a value and hands it to the DaggerFragment helper. It
 * then asks the factory provider for a value and stores it in the fragment's viewModelFactory
 * field.
 */
package com.quaritor.learn.violin.view.privatelessons;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PrivateLessonsFragment_MembersInjector implements MembersInjector<PrivateLessonsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PrivateLessonsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(PrivateLessonsFragment instance) {
    // The providers are read here on every call, not cached. Injecting two fragments therefore
    // makes two get calls on each provider.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<PrivateLessonsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PrivateLessonsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Overwrites any factory already in the field. Calling this twice keeps only the last value.
   */
  public static void injectViewModelFactory(PrivateLessonsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
