package com.quaritor.learn.violin.view.lessoncomponents.exercise;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Fills an existing ExerciseFragment: the androidInjector value first via g_2.a, then
 * viewModelFactory.
 */
public final class ExerciseFragment_MembersInjector implements
    b_2<ExerciseFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ExerciseFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(ExerciseFragment instance) {
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<ExerciseFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ExerciseFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Writes the field directly, so viewModelFactory must stay visible to this package. A second
   * injectMembers call overwrites it with a newly fetched value.
   */
  public static void injectViewModelFactory(ExerciseFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
