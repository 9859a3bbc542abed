/*
 * Fills a PlayLessonFragment's two injected fields: the androidInjector it inherits from
 * DaggerFragment and its ViewModelProvider.Factory. injectMembers asks each provider for a value
 * on every call. It writes the inherited field first, through DaggerFragment's injector, then the
 * factory through the static setter below.
 */
package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PlayLessonFragment_MembersInjector implements MembersInjector<PlayLessonFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PlayLessonFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(PlayLessonFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Takes the same two providers in the same order as the constructor; a new injector is built on
   * each call.
   */
  public static MembersInjector<PlayLessonFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PlayLessonFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * A direct write to the fragment's field, with no null check.
   */
  public static void injectViewModelFactory(PlayLessonFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
