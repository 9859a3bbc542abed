/*
 * Fills a ScheduleCancelledFragment with its Android injector and its ViewModel factory.
 * injectMembers resolves each stored provider once per call and writes the two results in a fixed
 * order, using the DaggerFragment helper for the injector and a direct field write for the
 * factory.
 */
package com.quaritor.learn.violin.view.privatelessons.schedules;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ScheduleCancelledFragment_MembersInjector implements MembersInjector<ScheduleCancelledFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Only stores the two providers. Nothing is resolved until injectMembers runs, so building this
   * injector has no effect on any fragment.
   */
  public ScheduleCancelledFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(ScheduleCancelledFragment instance) {
    // This comes before the factory. If the factory provider throws afterwards, the injector has
    // already been written.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<ScheduleCancelledFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ScheduleCancelledFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Replaces any earlier value and stores a null as is.
   */
  public static void injectViewModelFactory(ScheduleCancelledFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
