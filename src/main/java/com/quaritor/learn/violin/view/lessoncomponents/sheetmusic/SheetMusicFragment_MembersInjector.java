package com.quaritor.learn.violin.view.lessoncomponents.sheetmusic;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Fills the fields of a SheetMusicFragment built elsewhere. The constructor only stores the
 * providers; they are read on each injectMembers call, so one injector can fill any number of
 * fragments.
 */
public final class SheetMusicFragment_MembersInjector implements b_2<SheetMusicFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SheetMusicFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static b_2<SheetMusicFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SheetMusicFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SheetMusicFragment instance) {
    // sets the fragment's Android injector
    g_2.a(instance, androidInjectorProvider.get());
    // Runs after the injector call, so if that call throws, the factory stays unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SheetMusicFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
