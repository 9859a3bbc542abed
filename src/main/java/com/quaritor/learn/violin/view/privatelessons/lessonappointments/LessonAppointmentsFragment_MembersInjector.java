package com.quaritor.learn.violin.view.privatelessons.lessonappointments;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Injector for LessonAppointmentsFragment. Its only state is the two providers passed to the
 * constructor.
 */
public final class LessonAppointmentsFragment_MembersInjector implements b_2<LessonAppointmentsFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LessonAppointmentsFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(LessonAppointmentsFragment instance) {
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<LessonAppointmentsFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LessonAppointmentsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * This is a plain field assignment, so viewModelFactory has to stay reachable from this package.
   * A later call overwrites it, and null passes through.
   */
  public static void injectViewModelFactory(LessonAppointmentsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
