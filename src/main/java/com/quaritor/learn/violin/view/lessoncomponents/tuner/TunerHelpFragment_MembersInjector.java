/*
 * Injects an existing TunerHelpFragment with its Android injector, a UrlProvider stored in the
 * field quaritorApi, and a view model factory. TunerHelpFragment_Factory calls the two static
 * setters here right after constructing a fragment, so these setters serve both that creation path
 * and injectMembers on fragments made elsewhere. Changing their names or parameter types affects
 * both paths.
 */
package com.quaritor.learn.violin.view.lessoncomponents.tuner;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import app.network.UrlProvider;

/**
 * Sets three fields in a fixed order: the injector first, then quaritorApi, then the view model
 * factory. Each provider is read once per injectMembers call.
 */
public final class TunerHelpFragment_MembersInjector implements MembersInjector<TunerHelpFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UrlProvider> quaritorApiProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Only keeps the providers; nothing is fetched until injectMembers, so an exception thrown by a
   * provider surfaces during injection, not when this injector is created.
   */
  public TunerHelpFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TunerHelpFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TunerHelpFragment_MembersInjector(androidInjectorProvider, quaritorApiProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TunerHelpFragment instance) {
    // sets the fragment's Android injector
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Puts the UrlProvider into a field named quaritorApi, which must be visible within this
   * package; a null argument is stored without complaint.
   */
  public static void injectQuaritorApi(TunerHelpFragment instance, UrlProvider quaritorApi) {
    instance.quaritorApi = quaritorApi;
  }

  /**
   * Shared with TunerHelpFragment_Factory, which calls it on freshly constructed fragments after
   * the quaritorApi setter.
   */
  public static void injectViewModelFactory(TunerHelpFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
