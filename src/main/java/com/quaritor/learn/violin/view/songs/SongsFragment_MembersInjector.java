package com.quaritor.learn.violin.view.songs;

import androidx.lifecycle.ViewModelProvider;

import com.quaritor.learn.violin.view.core.fragment.BasePermissionsDaggerFragment_MembersInjector;
import com.quaritor.learn.violin.view.core.permissions.PermissionHelper;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * The permission helper is set through BasePermissionsDaggerFragment_MembersInjector, so
 * SongsFragment must stay assignable to that method's parameter type.
 */
public final class SongsFragment_MembersInjector implements b_2<SongsFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<PermissionHelper> permissionHelperProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SongsFragment_MembersInjector(a_2<e_2<Object>> androidInjectorProvider,
      a_2<PermissionHelper> permissionHelperProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static b_2<SongsFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<PermissionHelper> permissionHelperProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SongsFragment_MembersInjector(androidInjectorProvider, permissionHelperProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SongsFragment instance) {
    // Order per call is g_2.a, then the permission helper, then the view model factory; each
    // provider is queried once.
    g_2.a(instance, androidInjectorProvider.get());
    BasePermissionsDaggerFragment_MembersInjector.injectPermissionHelper(instance, permissionHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes viewModelFactory directly; the field must remain visible in this package.
   */
  public static void injectViewModelFactory(SongsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
