/*
 * Injects dependencies into a QuaritorAlertDialog that has already been created, taking one value
 * from each of two stored holders per injectMembers call. The static injectViewModelFactory setter
 * does the field write itself, so it can also be called without an injector instance. create only
 * wraps the holders, and no value is fetched until injection runs.
 */
package com.quaritor.learn.violin.view.core.dialogs;

import dagger.android.support.DaggerDialogFragment_MembersInjector;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills an existing QuaritorAlertDialog: the androidInjector value first, then viewModelFactory.
 */
public final class QuaritorAlertDialog_MembersInjector implements MembersInjector<QuaritorAlertDialog> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public QuaritorAlertDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Both holders are asked again on every call. Injecting the same dialog twice replaces both
   * fields with whatever the holders return the second time.
   */
  @Override
  public void injectMembers(QuaritorAlertDialog instance) {
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<QuaritorAlertDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new QuaritorAlertDialog_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Direct field assignment, so viewModelFactory must stay visible to this package. A null
   * argument is stored unchanged.
   */
  public static void injectViewModelFactory(QuaritorAlertDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
