package com.quaritor.learn.violin.view.privatelessons.teacherbooking;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Injector for TeacherBookingFragment. It holds only the two providers, set once through the
 * constructor or create.
 */
public final class TeacherBookingFragment_MembersInjector implements b_2<TeacherBookingFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TeacherBookingFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(TeacherBookingFragment instance) {
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<TeacherBookingFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TeacherBookingFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Direct assignment, so viewModelFactory must stay visible to this package. A second call
   * overwrites the first, and a null argument is stored.
   */
  public static void injectViewModelFactory(TeacherBookingFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
