/*
 * Fills a ContentLevelsFragment's injected fields from three providers: DaggerFragment's
 * androidInjector, a ViewModelProvider.Factory and a UrlProvider. injectMembers writes them in
 * that order, with the UrlProvider last, and pulls new values from the providers on each call.
 * create and the constructor take the same three arguments in the same order.
 */
package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import app.network.UrlProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ContentLevelsFragment_MembersInjector implements MembersInjector<ContentLevelsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Supplies the UrlProvider; the provider is named after the target field, quaritorApi, rather
   * than after its type.
   */
  private final Provider<UrlProvider> quaritorApiProvider;

  public ContentLevelsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UrlProvider> quaritorApiProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.quaritorApiProvider = quaritorApiProvider;
  }

  @Override
  public void injectMembers(ContentLevelsFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
  }

  /**
   * Returns a new injector on every call; nothing is cached here.
   */
  public static MembersInjector<ContentLevelsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UrlProvider> quaritorApiProvider) {
    return new ContentLevelsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, quaritorApiProvider);
  }

  /**
   * Writes viewModelFactory directly; a null factory from the provider is stored without a check.
   */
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
