/*
 * Injects a SongsFragment in three layers, from the top of its class hierarchy down: the
 * DaggerFragment Android injector, then the permission helper that belongs to
 * BasePermissionsDaggerFragment, then the fragment's own view-model factory. Each layer's field is
 * written by a static helper of that layer's injector. This class only supplies the values from
 * its three providers.
 */
package com.quaritor.learn.violin.view.songs;

import androidx.lifecycle.ViewModelProvider;

import com.quaritor.learn.violin.view.core.fragment.BasePermissionsDaggerFragment_MembersInjector;
import com.quaritor.learn.violin.view.core.permissions.PermissionHelper;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SongsFragment_MembersInjector implements MembersInjector<SongsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PermissionHelper> permissionHelperProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SongsFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SongsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SongsFragment_MembersInjector(androidInjectorProvider, permissionHelperProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SongsFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The permission helper is written through the parent class's injector helper rather than
    // here, because that field belongs to BasePermissionsDaggerFragment. It is set after the
    // Android injector and before the view-model factory, matching the hierarchy order.
    BasePermissionsDaggerFragment_MembersInjector.injectPermissionHelper(instance, permissionHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes only the field this fragment adds itself; nothing checks for null, so a null from the
   * provider is stored as is.
   */
  public static void injectViewModelFactory(SongsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
