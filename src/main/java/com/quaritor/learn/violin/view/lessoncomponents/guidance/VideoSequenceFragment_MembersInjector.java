/*
 * Injects an already-built VideoSequenceFragment from two stored holders, fetching one value from
 * each during injectMembers. The androidInjector value goes in through
 * DaggerFragment_MembersInjector, then viewModelFactory through this class's static setter. create
 * and the constructor only record the holders.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class VideoSequenceFragment_MembersInjector implements
    MembersInjector<VideoSequenceFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public VideoSequenceFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Nothing checks for values already present. A second call fetches fresh values and replaces
   * both fields.
   */
  @Override
  public void injectMembers(VideoSequenceFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<VideoSequenceFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new VideoSequenceFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Assigns the field directly, so viewModelFactory must be visible to this package. No null check
   * is made.
   */
  public static void injectViewModelFactory(VideoSequenceFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
