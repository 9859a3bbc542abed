package com.quaritor.learn.violin.view.privatelessons.schedules;

import androidx.lifecycle.ViewModelProvider;

import e7.b_2;

import f7.e_2;

import n9.a_2;

public final class SchedulesDevMenuDialog_MembersInjector implements b_2<SchedulesDevMenuDialog> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SchedulesDevMenuDialog_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(SchedulesDevMenuDialog instance) {
    // Written out in full because e_2 alone resolves to the imported f7.e_2. A second import of
    // the same simple name would not compile.
    dagger.android.support.e_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<SchedulesDevMenuDialog> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SchedulesDevMenuDialog_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Plain field write, so the field needs package visibility. Each call overwrites the previous
   * factory, null included.
   */
  public static void injectViewModelFactory(SchedulesDevMenuDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
