package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import app.network.UrlProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Injects LevelFragment from three providers; quaritorApi is written before viewModelFactory.
 */
public final class LevelFragment_MembersInjector implements b_2<LevelFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<UrlProvider> quaritorApiProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LevelFragment_MembersInjector(a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(LevelFragment instance) {
    // The androidInjectorProvider value passes through g_2.a ahead of both LevelFragment fields.
    g_2.a(instance, androidInjectorProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<LevelFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LevelFragment_MembersInjector(androidInjectorProvider, quaritorApiProvider, viewModelFactoryProvider);
  }

  /**
   * The UrlProvider is stored in the quaritorApi field by a direct write, so that field must not be
   * private.
   */
  public static void injectQuaritorApi(LevelFragment instance, UrlProvider quaritorApi) {
    instance.quaritorApi = quaritorApi;
  }

  public static void injectViewModelFactory(LevelFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
