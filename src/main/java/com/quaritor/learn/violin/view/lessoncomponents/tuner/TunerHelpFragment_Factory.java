/*
 * Builds TunerHelpFragment objects ready to use: get() makes a bare fragment with its no-argument
 * constructor and then sets its three injected fields through the static setters of
 * TunerHelpFragment_MembersInjector, in the same order as that class's injectMembers. Each get()
 * call returns a distinct fragment and reads every provider once for it.
 */
package com.quaritor.learn.violin.view.lessoncomponents.tuner;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.network.UrlProvider;

public final class TunerHelpFragment_Factory implements Factory<TunerHelpFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UrlProvider> quaritorApiProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TunerHelpFragment_Factory(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public TunerHelpFragment get() {
    TunerHelpFragment instance = newInstance();
    // sets the fragment's Android injector
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The field writes live in TunerHelpFragment_MembersInjector, so renaming or retyping
    // quaritorApi or viewModelFactory there changes what this factory calls as well.
    TunerHelpFragment_MembersInjector.injectQuaritorApi(instance, quaritorApiProvider.get());
    TunerHelpFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    return instance;
  }

  public static TunerHelpFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TunerHelpFragment_Factory(androidInjectorProvider, quaritorApiProvider, viewModelFactoryProvider);
  }

  /**
   * Returns a fragment with none of its injected fields set; a caller that uses it directly must
   * inject its members before the fragment relies on them.
   */
  public static TunerHelpFragment newInstance() {
    return new TunerHelpFragment();
  }
}
