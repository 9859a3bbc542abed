package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import com.quaritor.learn.violin.view.core.fragment.BasePermissionsDaggerFragment_MembersInjector;
import com.quaritor.learn.violin.view.core.permissions.PermissionHelper;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Injects LessonControllerFragment. One of its three fields is written through the base fragment's
 * injector.
 */
public final class LessonControllerFragment_MembersInjector implements b_2<LessonControllerFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<PermissionHelper> permissionHelperProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LessonControllerFragment_MembersInjector(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<PermissionHelper> permissionHelperProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(LessonControllerFragment instance) {
    g_2.a(instance, androidInjectorProvider.get());
    // permissionHelper is set through BasePermissionsDaggerFragment_MembersInjector rather than a
    // local setter. Changes to how that base injector writes the field therefore apply here too.
    // It runs after g_2.a and before viewModelFactory.
    BasePermissionsDaggerFragment_MembersInjector.injectPermissionHelper(instance, permissionHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static b_2<LessonControllerFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<PermissionHelper> permissionHelperProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LessonControllerFragment_MembersInjector(androidInjectorProvider, permissionHelperProvider, viewModelFactoryProvider);
  }

  public static void injectViewModelFactory(LessonControllerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
