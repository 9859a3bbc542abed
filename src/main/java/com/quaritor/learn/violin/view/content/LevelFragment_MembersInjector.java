/*
 * Fills a LevelFragment's injected fields: the androidInjector inherited from DaggerFragment, a
 * UrlProvider kept in quaritorApi, and a ViewModelProvider.Factory. The constructor stores three
 * providers. Each injectMembers call fetches one value from each provider and writes it into the
 * fragment. The inherited field goes through DaggerFragment's injector and the rest through this
 * class's static setters.
 */
package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import app.network.UrlProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Injects LevelFragment from three providers; quaritorApi is written before viewModelFactory.
 */
public final class LevelFragment_MembersInjector implements MembersInjector<LevelFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the value written to quaritorApi; it is asked again on every injectMembers call.
   */
  private final Provider<UrlProvider> quaritorApiProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LevelFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(LevelFragment instance) {
    // The inherited field goes first, through DaggerFragment's injector; only then are the fields
    // LevelFragment declares written.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Returns a new injector on each call, with the arguments in the constructor's order.
   */
  public static MembersInjector<LevelFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LevelFragment_MembersInjector(androidInjectorProvider, quaritorApiProvider, viewModelFactoryProvider);
  }

  /**
   * The UrlProvider is stored in the quaritorApi field by a direct write, so that field must not be
   * private.
   */
  public static void injectQuaritorApi(LevelFragment instance, UrlProvider quaritorApi) {
    instance.quaritorApi = quaritorApi;
  }

  /**
   * Stores the factory as given, with no null check; it is the last write in injectMembers.
   */
  public static void injectViewModelFactory(LevelFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
