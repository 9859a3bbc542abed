/*
 * Fills the fields of an ExoplayerDialogFragment that already exists; it never constructs one.
 * injectMembers fetches one value from each stored holder and writes them in a fixed order: the
 * androidInjector value through DaggerDialogFragment_MembersInjector, then quaritorApi and
 * loadControl through this class's static setters. ExoplayerDialogFragment_Factory.get() calls the
 * same static setters after building a fragment, so a fragment gets the same writes whether it
 * comes from the factory or from this injector.
 */
package com.quaritor.learn.violin.view.core;

import dagger.android.support.DaggerDialogFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import app.network.UrlProvider;

import javax.inject.Provider;

import com.google.android.exoplayer2.LoadControl;

public final class ExoplayerDialogFragment_MembersInjector implements
    MembersInjector<ExoplayerDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UrlProvider> quaritorApiProvider;

  private final Provider<LoadControl> loadControlProvider;

  public ExoplayerDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<LoadControl> loadControlProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.quaritorApiProvider = quaritorApiProvider;
    this.loadControlProvider = loadControlProvider;
  }

  /**
   * Nothing here checks whether the fields are already set. A second call on the same fragment
   * queries all three holders again and overwrites every field.
   */
  @Override
  public void injectMembers(ExoplayerDialogFragment instance) {
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectQuaritorApi(instance, quaritorApiProvider.get());
    injectLoadControl(instance, loadControlProvider.get());
  }

  /**
   * The returned object is typed as the MembersInjector interface, so callers can rely only on
   * injectMembers.
   */
  public static MembersInjector<ExoplayerDialogFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UrlProvider> quaritorApiProvider,
      Provider<LoadControl> loadControlProvider) {
    return new ExoplayerDialogFragment_MembersInjector(androidInjectorProvider, quaritorApiProvider, loadControlProvider);
  }

  /**
   * Writes the field directly, so loadControl and quaritorApi must stay visible to this package;
   * making them private breaks these setters. A null argument is stored as given.
   */
  public static void injectLoadControl(ExoplayerDialogFragment instance, LoadControl loadControl) {
    instance.loadControl = loadControl;
  }

  /**
   * Plain assignment with no null check, and any earlier value is replaced. It is called from
   * injectMembers and from the factory's get(), in both cases after the androidInjector value is
   * written.
   */
  public static void injectQuaritorApi(ExoplayerDialogFragment instance, UrlProvider quaritorApi) {
    instance.quaritorApi = quaritorApi;
  }
}
