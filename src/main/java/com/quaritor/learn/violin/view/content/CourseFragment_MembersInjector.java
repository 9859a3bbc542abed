package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import app.network.UrlProvider;

import com.squareup.picasso.Picasso;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Injects CourseFragment from four providers. Note that quaritorApi precedes viewModelFactory here,
 * unlike ContentLevelsFragment's injector.
 */
public final class CourseFragment_MembersInjector implements b_2<CourseFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<UrlProvider> quaritorApiProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final a_2<Picasso> mPicassoProvider;

  public CourseFragment_MembersInjector(a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      a_2<Picasso> mPicassoProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mPicassoProvider = mPicassoProvider;
  }

  @Override
  public void injectMembers(CourseFragment instance) {
    // The androidInjectorProvider value is passed to g_2.a first; then quaritorApi, viewModelFactory
    // and mPicasso follow in constructor order.
    g_2.a(instance, androidInjectorProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMPicasso(instance, mPicassoProvider.get());
  }

  public static b_2<CourseFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      a_2<Picasso> mPicassoProvider) {
    return new CourseFragment_MembersInjector(androidInjectorProvider, quaritorApiProvider, viewModelFactoryProvider, mPicassoProvider);
  }

  public static void injectQuaritorApi(CourseFragment instance, UrlProvider quaritorApi) {
    instance.quaritorApi = quaritorApi;
  }

  public static void injectViewModelFactory(CourseFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores whatever Picasso the provider returned. Whether fragments share one instance depends
   * entirely on that provider.
   */
  public static void injectMPicasso(CourseFragment instance, Picasso mPicasso) {
    instance.mPicasso = mPicasso;
  }
}
