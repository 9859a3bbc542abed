package com.quaritor.learn.violin.view.lessoncomponents.tuner;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

import viewmodel.ViewModelFactory;

/**
 * Unlike most fragments here, the factory is bound as the concrete ViewModelFactory type, so the
 * fragment's field must accept that type.
 */
public final class TunerFragment_MembersInjector implements b_2<TunerFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelFactory> viewModelFactoryProvider;

  public TunerFragment_MembersInjector(a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static b_2<TunerFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelFactory> viewModelFactoryProvider) {
    return new TunerFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TunerFragment instance) {
    // sets the fragment's Android injector
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TunerFragment instance,
      ViewModelFactory viewModelFactory) {
    // The field is written directly from this package, so it cannot be private, and a null value
    // is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }
}
