/*
 * Fills a CourseFragment's four injected fields: the androidInjector inherited from
 * DaggerFragment, a UrlProvider, a ViewModelProvider.Factory and a Picasso image loader. The
 * values come from providers given at construction and are pulled from them on each injectMembers
 * call. The static setters write straight into the fragment's fields, so those fields must be
 * reachable from this package.
 */
package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import app.network.UrlProvider;

import com.squareup.picasso.Picasso;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Injects CourseFragment from four providers. Note that quaritorApi precedes viewModelFactory here,
 * unlike ContentLevelsFragment's injector.
 */
public final class CourseFragment_MembersInjector implements MembersInjector<CourseFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UrlProvider> quaritorApiProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Provides the Picasso instance written to mPicasso; whether fragments share one loader depends
   * on this provider's binding.
   */
  private final Provider<Picasso> mPicassoProvider;

  public CourseFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Picasso> mPicassoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mPicassoProvider = mPicassoProvider;
  }

  @Override
  public void injectMembers(CourseFragment instance) {
    // The androidInjectorProvider value is passed to g_2.a first; then quaritorApi, viewModelFactory
    // and mPicasso follow in constructor order.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMPicasso(instance, mPicassoProvider.get());
  }

  /**
   * Arguments follow the constructor's order, with the UrlProvider's provider second; a new
   * injector is returned on each call.
   */
  public static MembersInjector<CourseFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Picasso> mPicassoProvider) {
    return new CourseFragment_MembersInjector(androidInjectorProvider, quaritorApiProvider, viewModelFactoryProvider, mPicassoProvider);
  }

  /**
   * Writes quaritorApi directly, with no null check; it runs second, right after the inherited
   * field.
   */
  public static void injectQuaritorApi(CourseFragment instance, UrlProvider quaritorApi) {
    instance.quaritorApi = quaritorApi;
  }

  public static void injectViewModelFactory(CourseFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the loader as given, with no null check; it is the last write in injectMembers.
   */
  public static void injectMPicasso(CourseFragment instance, Picasso mPicasso) {
    instance.mPicasso = mPicasso;
  }
}
