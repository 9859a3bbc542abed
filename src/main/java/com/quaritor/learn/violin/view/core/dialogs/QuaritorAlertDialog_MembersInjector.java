package com.quaritor.learn.violin.view.core.dialogs;

import androidx.lifecycle.ViewModelProvider;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Fills an existing QuaritorAlertDialog: the androidInjector value first, then viewModelFactory.
 */
public final class QuaritorAlertDialog_MembersInjector implements b_2<QuaritorAlertDialog> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public QuaritorAlertDialog_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(QuaritorAlertDialog instance) {
    dagger.android.support.e_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<QuaritorAlertDialog> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new QuaritorAlertDialog_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Assigns the field directly, so viewModelFactory must not be private. Each injectMembers call
   * fetches a value again and overwrites the previous one.
   */
  public static void injectViewModelFactory(QuaritorAlertDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
