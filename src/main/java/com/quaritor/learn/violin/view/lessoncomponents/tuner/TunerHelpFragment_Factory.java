package com.quaritor.learn.violin.view.lessoncomponents.tuner;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import f7.e_2;

import g7.d;

import n9.a_2;

import app.network.UrlProvider;

/**
 * Builds a new TunerHelpFragment on every get() and sets the same fields in the same order as
 * TunerHelpFragment_MembersInjector, so a field added to one must be added to the other.
 */
public final class TunerHelpFragment_Factory implements d<TunerHelpFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<UrlProvider> quaritorApiProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TunerHelpFragment_Factory(a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public TunerHelpFragment get() {
    TunerHelpFragment instance = newInstance();
    // sets the fragment's Android injector
    g_2.a(instance, androidInjectorProvider.get());
    // Calls the injector's static setters, so both paths write the fields the same way.
    TunerHelpFragment_MembersInjector.injectQuaritorApi(instance, quaritorApiProvider.get());
    TunerHelpFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  public static TunerHelpFragment_Factory create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TunerHelpFragment_Factory(androidInjectorProvider, quaritorApiProvider, viewModelFactoryProvider);
  }

  /**
   * Plain construction with no fields set; the caller must inject before the fragment is used.
   */
  public static TunerHelpFragment newInstance() {
    return new TunerHelpFragment();
  }
}
