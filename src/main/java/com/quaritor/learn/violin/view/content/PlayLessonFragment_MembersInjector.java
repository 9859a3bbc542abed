package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Injects PlayLessonFragment from two providers, with one get each per injectMembers call.
 */
public final class PlayLessonFragment_MembersInjector implements b_2<PlayLessonFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PlayLessonFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(PlayLessonFragment instance) {
    // g_2.a is called with the androidInjectorProvider value before viewModelFactory is written.
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<PlayLessonFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PlayLessonFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(PlayLessonFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
