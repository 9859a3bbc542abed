package com.quaritor.learn.violin.view.onboarding;

import androidx.lifecycle.ViewModelProvider;

import com.quaritor.learn.violin.view.core.fragment.BasePermissionsDaggerFragment_MembersInjector;
import com.quaritor.learn.violin.view.core.permissions.PermissionHelper;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Sets the injector first, then the permission helper, then the view model factory. Each provider
 * is read once per injectMembers call.
 */
public final class HomeFragment_MembersInjector implements b_2<HomeFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<PermissionHelper> permissionHelperProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public HomeFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<PermissionHelper> permissionHelperProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static b_2<HomeFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<PermissionHelper> permissionHelperProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new HomeFragment_MembersInjector(androidInjectorProvider, permissionHelperProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // sets the fragment's Android injector
    g_2.a(instance, androidInjectorProvider.get());
    // The helper is set through BasePermissionsDaggerFragment's injector, so that setter must
    // accept a HomeFragment. Changes to that field go there, not into this class's own setters.
    BasePermissionsDaggerFragment_MembersInjector.injectPermissionHelper(instance, permissionHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(HomeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
