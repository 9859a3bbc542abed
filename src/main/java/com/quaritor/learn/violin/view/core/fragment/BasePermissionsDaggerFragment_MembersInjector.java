/*
 * Injects an existing BasePermissionsDaggerFragment for any view-model type T. injectMembers
 * fetches the androidInjector value and writes it through DaggerFragment_MembersInjector, then
 * fetches a PermissionHelper and writes it through injectPermissionHelper. T only ties the
 * injector to a matching fragment type; no T value is ever created or read here. create and the
 * constructor just store the two holders, and all fetching happens inside injectMembers.
 */
package com.quaritor.learn.violin.view.core.fragment;

import com.quaritor.learn.violin.view.core.permissions.PermissionHelper;
import com.quaritor.learn.violin.viewmodel.BaseViewModel;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class BasePermissionsDaggerFragment_MembersInjector<T extends BaseViewModel> implements
    MembersInjector<BasePermissionsDaggerFragment<T>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PermissionHelper> permissionHelperProvider;

  public BasePermissionsDaggerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PermissionHelper> permissionHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.permissionHelperProvider = permissionHelperProvider;
  }

  /**
   * Each holder is queried once per call. A null from either one is written as is, since no check
   * happens in this method.
   */
  @Override
  public void injectMembers(BasePermissionsDaggerFragment<T> instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPermissionHelper(instance, permissionHelperProvider.get());
  }

  /**
   * T comes from the caller's target type, not from the holders, which are the same for every T.
   */
  public static <T extends BaseViewModel> MembersInjector<BasePermissionsDaggerFragment<T>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PermissionHelper> permissionHelperProvider) {
    return new BasePermissionsDaggerFragment_MembersInjector<T>(androidInjectorProvider, permissionHelperProvider);
  }

  /**
   * Writes the field directly, so permissionHelper must be visible to
   * com.quaritor.learn.violin.view.core.fragment. A later call overwrites the earlier value.
   */
  public static <T extends BaseViewModel> void injectPermissionHelper(
      BasePermissionsDaggerFragment<T> instance, PermissionHelper permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }
}
