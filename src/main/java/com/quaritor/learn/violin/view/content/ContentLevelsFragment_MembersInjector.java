package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import app.network.UrlProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Injects ContentLevelsFragment from three providers, each read exactly once per injectMembers
 * call.
 */
public final class ContentLevelsFragment_MembersInjector implements b_2<ContentLevelsFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final a_2<UrlProvider> quaritorApiProvider;

  public ContentLevelsFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      a_2<UrlProvider> quaritorApiProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.quaritorApiProvider = quaritorApiProvider;
  }

  @Override
  public void injectMembers(ContentLevelsFragment instance) {
    // The g_2.a call with the androidInjectorProvider value runs before the fragment's own two
    // fields are written.
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
  }

  public static b_2<ContentLevelsFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      a_2<UrlProvider> quaritorApiProvider) {
    return new ContentLevelsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, quaritorApiProvider);
  }

  public static void injectViewModelFactory(ContentLevelsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The UrlProvider is stored in a field named quaritorApi, and this setter keeps that name.
   */
  public static void injectQuaritorApi(ContentLevelsFragment instance, UrlProvider quaritorApi) {
    instance.quaritorApi = quaritorApi;
  }
}
