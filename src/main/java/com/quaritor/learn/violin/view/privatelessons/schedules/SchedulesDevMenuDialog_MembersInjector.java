/*
 * Injects a SchedulesDevMenuDialog. Its Android injector goes through the
 * DaggerAppCompatDialogFragment helper rather than the plain fragment one, and its
 * viewModelFactory field is written directly. Both values come from the providers given at
 * construction, resolved once per injectMembers call.
 */
package com.quaritor.learn.violin.view.privatelessons.schedules;

import dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SchedulesDevMenuDialog_MembersInjector implements MembersInjector<SchedulesDevMenuDialog> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Stored unresolved, so the factory is looked up each time a dialog is injected.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SchedulesDevMenuDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(SchedulesDevMenuDialog instance) {
    // The injector is written first. If the factory provider then throws, the dialog keeps the
    // injector but has no factory.
    DaggerAppCompatDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<SchedulesDevMenuDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SchedulesDevMenuDialog_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Usable on its own with an existing factory. It overwrites any previous value with no null
   * check.
   */
  public static void injectViewModelFactory(SchedulesDevMenuDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
