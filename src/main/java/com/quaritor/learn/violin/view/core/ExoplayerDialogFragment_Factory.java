/*
 * Builds a fully injected ExoplayerDialogFragment on every get() call. newInstance runs the
 * no-argument constructor. The three stored holders are then each asked for one value, and those
 * values are written into the new fragment through the static setters of
 * DaggerDialogFragment_MembersInjector and ExoplayerDialogFragment_MembersInjector. The
 * constructor and create only keep the holders, so no value is fetched before get() runs.
 */
package com.quaritor.learn.violin.view.core;

import dagger.android.support.DaggerDialogFragment_MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Factory;

import app.network.UrlProvider;

import javax.inject.Provider;

import com.google.android.exoplayer2.LoadControl;

public final class ExoplayerDialogFragment_Factory implements Factory<ExoplayerDialogFragment> {
  /**
   * The holders stay unresolved so that each get() can query them afresh. Whether two fragments
   * share a value depends on what each holder returns.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UrlProvider> quaritorApiProvider;

  private final Provider<LoadControl> loadControlProvider;

  public ExoplayerDialogFragment_Factory(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<LoadControl> loadControlProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.loadControlProvider = loadControlProvider;
  }

  @Override
  public ExoplayerDialogFragment get() {
    ExoplayerDialogFragment instance = newInstance();
    // The androidInjector value goes in first, then quaritorApi, then loadControl. Each holder's
    // get() runs once per call.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ExoplayerDialogFragment_MembersInjector.injectQuaritorApi(instance, quaritorApiProvider.get());
    ExoplayerDialogFragment_MembersInjector.injectLoadControl(instance, loadControlProvider.get());
    return instance;
  }

  /**
   * Static entry point equal to calling the constructor, and it keeps the same argument order.
   */
  public static ExoplayerDialogFragment_Factory create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<LoadControl> loadControlProvider) {
    return new ExoplayerDialogFragment_Factory(
        androidInjectorProvider, quaritorApiProvider, loadControlProvider);
  }

  /**
   * Makes a bare fragment with androidInjector, quaritorApi and loadControl all unset. A caller
   * using it directly has to run a members injector afterwards.
   */
  public static ExoplayerDialogFragment newInstance() {
    return new ExoplayerDialogFragment();
  }
}
