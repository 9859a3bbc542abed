package com.quaritor.learn.violin.view.lessoncomponents.tuner;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

import app.network.UrlProvider;

/**
 * Sets three fields in a fixed order: the injector first, then quaritorApi, then the view model
 * factory. Each provider is read once per injectMembers call.
 */
public final class TunerHelpFragment_MembersInjector implements b_2<TunerHelpFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<UrlProvider> quaritorApiProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TunerHelpFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static b_2<TunerHelpFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TunerHelpFragment_MembersInjector(androidInjectorProvider, quaritorApiProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TunerHelpFragment instance) {
    // sets the fragment's Android injector
    g_2.a(instance, androidInjectorProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so TunerHelpFragment_Factory can set this field without an injector instance. The
   * value is stored without a null check, and the field must not be private.
   */
  public static void injectQuaritorApi(TunerHelpFragment instance, UrlProvider quaritorApi) {
    instance.quaritorApi = quaritorApi;
  }

  public static void injectViewModelFactory(TunerHelpFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
