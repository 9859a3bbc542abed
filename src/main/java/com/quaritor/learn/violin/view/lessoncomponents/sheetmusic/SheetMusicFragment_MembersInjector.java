/*
 * Fills in the two injected fields of a SheetMusicFragment that already exists: the Android
 * injector it inherits from DaggerFragment and its own viewModelFactory. The constructor and
 * create only keep the two providers, and values are fetched from them when injectMembers runs,
 * the injector first and then the factory.
 */
package com.quaritor.learn.violin.view.lessoncomponents.sheetmusic;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SheetMusicFragment_MembersInjector implements MembersInjector<SheetMusicFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Stores both providers without calling them, so one injector can be applied to many fragments
   * and each application reads the providers again.
   */
  public SheetMusicFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SheetMusicFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SheetMusicFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SheetMusicFragment instance) {
    // sets the fragment's Android injector
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, with no null check, so viewModelFactory has to stay non-private in
   * SheetMusicFragment for this same-package assignment to compile; a null from the provider is
   * stored as it is.
   */
  public static void injectViewModelFactory(SheetMusicFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
