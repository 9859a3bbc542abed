package com.quaritor.learn.violin.view.core.fragment;

import com.quaritor.learn.violin.view.core.permissions.PermissionHelper;
import com.quaritor.learn.violin.viewmodel.BaseViewModel;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * T only fixes the fragment's view-model type. The same two values are injected whatever T is.
 */
public final class BasePermissionsDaggerFragment_MembersInjector<T extends BaseViewModel> implements
    b_2<BasePermissionsDaggerFragment<T>> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<PermissionHelper> permissionHelperProvider;

  public BasePermissionsDaggerFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<PermissionHelper> permissionHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.permissionHelperProvider = permissionHelperProvider;
  }

  @Override
  public void injectMembers(BasePermissionsDaggerFragment<T> instance) {
    // Here the androidInjector value goes through g_2.a, not the e_2.a used for the dialogs in
    // view.core.
    g_2.a(instance, androidInjectorProvider.get());
    injectPermissionHelper(instance, permissionHelperProvider.get());
  }

  public static <T extends BaseViewModel> b_2<BasePermissionsDaggerFragment<T>> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<PermissionHelper> permissionHelperProvider) {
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
