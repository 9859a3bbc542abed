package com.quaritor.learn.violin.view.core;

import e7.b_2;

import f7.e_2;

import app.network.UrlProvider;

import n9.a_2;

import s1.x1_2;

/**
 * Fills the fields of an ExoplayerDialogFragment created elsewhere, in the same order as the
 * factory's get().
 */
public final class ExoplayerDialogFragment_MembersInjector implements
    b_2<ExoplayerDialogFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<UrlProvider> quaritorApiProvider;

  private final a_2<x1_2> loadControlProvider;

  public ExoplayerDialogFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<x1_2> loadControlProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.loadControlProvider = loadControlProvider;
  }

  @Override
  public void injectMembers(ExoplayerDialogFragment instance) {
    dagger.android.support.e_2.a(instance, androidInjectorProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
    injectLoadControl(instance, loadControlProvider.get());
  }

  public static b_2<ExoplayerDialogFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<x1_2> loadControlProvider) {
    return new ExoplayerDialogFragment_MembersInjector(androidInjectorProvider, quaritorApiProvider, loadControlProvider);
  }

  /**
   * Writes the field directly, so loadControl and quaritorApi must stay visible to this package;
   * making them private breaks these setters. A null argument is stored as given.
   */
  public static void injectLoadControl(ExoplayerDialogFragment instance, x1_2 loadControl) {
    instance.loadControl = loadControl;
  }

  public static void injectQuaritorApi(ExoplayerDialogFragment instance, UrlProvider quaritorApi) {
    instance.quaritorApi = quaritorApi;
  }
}
