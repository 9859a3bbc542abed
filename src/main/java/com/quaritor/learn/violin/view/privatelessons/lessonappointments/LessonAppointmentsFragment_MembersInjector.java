/*
 * Injects a LessonAppointmentsFragment. The constructor stores an Android-injector provider and a
 * ViewModel factory provider. injectMembers later resolves both and writes them into the given
 * fragment, injector first, factory second. No state is shared between fragments beyond the two
 * providers themselves.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class LessonAppointmentsFragment_MembersInjector implements MembersInjector<LessonAppointmentsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LessonAppointmentsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(LessonAppointmentsFragment instance) {
    // The injector is set first. If the factory provider then throws, the fragment keeps the
    // injector but its factory field stays unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Same as the constructor; the providers are kept as they are and not called here.
   */
  public static MembersInjector<LessonAppointmentsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LessonAppointmentsFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(LessonAppointmentsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Plain field assignment without a null check. The field must be reachable from this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
