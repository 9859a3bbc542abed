package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Injects LessonEndFragment from two providers, calling get on each once per injectMembers call.
 */
public final class LessonEndFragment_MembersInjector implements b_2<LessonEndFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LessonEndFragment_MembersInjector(a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(LessonEndFragment instance) {
    // g_2.a receives the androidInjectorProvider value before viewModelFactory is assigned.
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<LessonEndFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LessonEndFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(LessonEndFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
