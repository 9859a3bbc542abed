/*
 * Sets the Android injector and the viewModelFactory field on an existing TunerFragment, reading
 * each value from its provider at the moment injectMembers runs. Unlike the other fragments'
 * injectors, the factory here has the concrete viewmodel.ViewModelFactory type.
 */
package com.quaritor.learn.violin.view.lessoncomponents.tuner;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import viewmodel.ViewModelFactory;

public final class TunerFragment_MembersInjector implements MembersInjector<TunerFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Typed as viewmodel.ViewModelFactory rather than ViewModelProvider.Factory, so TunerFragment's
   * viewModelFactory field must accept this concrete type, and a binding for the general interface
   * will not satisfy it.
   */
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public TunerFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TunerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new TunerFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TunerFragment instance) {
    // sets the fragment's Android injector
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so it can set the field on any TunerFragment without an injector object; the
   * assignment needs the field to be visible within this package.
   */
  public static void injectViewModelFactory(TunerFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
