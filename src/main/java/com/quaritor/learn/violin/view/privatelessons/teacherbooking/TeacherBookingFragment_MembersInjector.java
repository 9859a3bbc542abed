/*
 * Writes the Android injector and the ViewModel factory into a TeacherBookingFragment. The two
 * providers held here are queried on each injectMembers call, the injector through the
 * DaggerFragment helper and the factory by direct assignment to the fragment's field, in that
 * order.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherbooking;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class TeacherBookingFragment_MembersInjector implements MembersInjector<TeacherBookingFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Only stores the providers. Building this injector calls neither of them.
   */
  public TeacherBookingFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(TeacherBookingFragment instance) {
    // Runs before the factory step, so a failing factory provider leaves the fragment holding only
    // its injector.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<TeacherBookingFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TeacherBookingFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Direct assignment: a null factory is kept as it is, and a second call replaces the first
   * value.
   */
  public static void injectViewModelFactory(TeacherBookingFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
