/*
 * Sets three fields on an existing HomeFragment when injectMembers runs: the Android injector, a
 * PermissionHelper, and the viewModelFactory. The first two go through static setters of other
 * injector classes and only the last through a setter here. The providers are stored by the
 * constructor and read once each per injection, in that order.
 */
package com.quaritor.learn.violin.view.onboarding;

import androidx.lifecycle.ViewModelProvider;

import com.quaritor.learn.violin.view.core.fragment.BasePermissionsDaggerFragment_MembersInjector;
import com.quaritor.learn.violin.view.core.permissions.PermissionHelper;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the PermissionHelper that injectMembers hands to
   * BasePermissionsDaggerFragment_MembersInjector, since this class has no setter of its own for
   * that field.
   */
  private final Provider<PermissionHelper> permissionHelperProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public HomeFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new HomeFragment_MembersInjector(androidInjectorProvider, permissionHelperProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // sets the fragment's Android injector
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Calls another class's static setter with this HomeFragment, so HomeFragment must be
    // assignable to the fragment type that setter expects; the helper is set before the view model
    // factory.
    BasePermissionsDaggerFragment_MembersInjector.injectPermissionHelper(instance, permissionHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Sets only the factory field; a caller using this static method alone leaves the injector and
   * permission helper untouched.
   */
  public static void injectViewModelFactory(HomeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
