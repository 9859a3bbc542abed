/*
 * Fills a LessonEndFragment's two injected fields from providers. The first is DaggerFragment's
 * inherited androidInjector, set through that class's injector. The second is a
 * ViewModelProvider.Factory, set through the static setter here. injectMembers pulls one value
 * from each provider per call, in that order.
 */
package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class LessonEndFragment_MembersInjector implements MembersInjector<LessonEndFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LessonEndFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(LessonEndFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<LessonEndFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LessonEndFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * A direct field write with no null check; other code can call it to set only the factory
   * without running the full injection.
   */
  public static void injectViewModelFactory(LessonEndFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
