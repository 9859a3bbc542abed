package com.quaritor.learn.violin.view.core;

import f7.e_2;

import g7.d;

import app.network.UrlProvider;

import n9.a_2;

import s1.x1_2;

/**
 * Builds a new ExoplayerDialogFragment on every get() and fills its fields before returning it.
 * Nothing is cached here.
 */
public final class ExoplayerDialogFragment_Factory implements d<ExoplayerDialogFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<UrlProvider> quaritorApiProvider;

  private final a_2<x1_2> loadControlProvider;

  public ExoplayerDialogFragment_Factory(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<x1_2> loadControlProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.loadControlProvider = loadControlProvider;
  }

  @Override
  public ExoplayerDialogFragment get() {
    ExoplayerDialogFragment instance = newInstance();
    // The androidInjector value goes in first, then quaritorApi, then loadControl. Each holder's
    // get() runs once per call.
    dagger.android.support.e_2.a(instance, androidInjectorProvider.get());
    ExoplayerDialogFragment_MembersInjector.injectQuaritorApi(instance, quaritorApiProvider.get());
    ExoplayerDialogFragment_MembersInjector.injectLoadControl(instance, loadControlProvider.get());
    return instance;
  }

  public static ExoplayerDialogFragment_Factory create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<UrlProvider> quaritorApiProvider,
      a_2<x1_2> loadControlProvider) {
    return new ExoplayerDialogFragment_Factory(
        androidInjectorProvider, quaritorApiProvider, loadControlProvider);
  }

  /**
   * Leaves every injected field unset, so the caller has to fill them.
   */
  public static ExoplayerDialogFragment newInstance() {
    return new ExoplayerDialogFragment();
  }
}
