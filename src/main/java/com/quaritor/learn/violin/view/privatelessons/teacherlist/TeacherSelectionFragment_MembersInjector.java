/*
 * Fills the injectable fields of a TeacherSelectionFragment. injectMembers takes one value from
 * each of the two stored providers and writes it into the fragment: first the Android injector,
 * through the DaggerFragment helper, then the view-model factory field.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class TeacherSelectionFragment_MembersInjector implements MembersInjector<TeacherSelectionFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TeacherSelectionFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TeacherSelectionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TeacherSelectionFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TeacherSelectionFragment instance) {
    // Each call asks both providers again, so injecting twice may give the fragment different
    // objects unless the bound providers return a shared one. The base DaggerFragment field is set
    // before the fragment's own field.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TeacherSelectionFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // A direct field write, so viewModelFactory must be visible within this package and cannot be
    // private.
    instance.viewModelFactory = viewModelFactory;
  }
}
