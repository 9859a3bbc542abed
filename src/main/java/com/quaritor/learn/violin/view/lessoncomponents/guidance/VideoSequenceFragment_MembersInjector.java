package com.quaritor.learn.violin.view.lessoncomponents.guidance;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Fills an existing VideoSequenceFragment: the androidInjector value first via g_2.a, then
 * viewModelFactory.
 */
public final class VideoSequenceFragment_MembersInjector implements
    b_2<VideoSequenceFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public VideoSequenceFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(VideoSequenceFragment instance) {
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<VideoSequenceFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new VideoSequenceFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Writes the field directly, so viewModelFactory must stay visible to this package. A second
   * injectMembers call overwrites it with a newly fetched value.
   */
  public static void injectViewModelFactory(VideoSequenceFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
