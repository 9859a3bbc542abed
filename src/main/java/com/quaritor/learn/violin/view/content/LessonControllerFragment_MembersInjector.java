/*
 * Fills a LessonControllerFragment's injected fields, which are declared at three levels.
 * injectMembers first sets DaggerFragment's androidInjector. It then passes the PermissionHelper
 * to BasePermissionsDaggerFragment's injector. Last, it sets viewModelFactory through this class's
 * own setter. Each call pulls a value from each of the three providers.
 */
package com.quaritor.learn.violin.view.content;

import androidx.lifecycle.ViewModelProvider;

import com.quaritor.learn.violin.view.core.fragment.BasePermissionsDaggerFragment_MembersInjector;
import com.quaritor.learn.violin.view.core.permissions.PermissionHelper;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class LessonControllerFragment_MembersInjector implements MembersInjector<LessonControllerFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PermissionHelper> permissionHelperProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LessonControllerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(LessonControllerFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // permissionHelper is written by BasePermissionsDaggerFragment's injector, so this class has
    // no setter of its own for it.
    BasePermissionsDaggerFragment_MembersInjector.injectPermissionHelper(instance, permissionHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<LessonControllerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // Keeps the constructor's order: the androidInjector provider, then the permission helper,
    // then the view-model factory; a new injector is built on each call.
    return new LessonControllerFragment_MembersInjector(androidInjectorProvider, permissionHelperProvider, viewModelFactoryProvider);
  }

  /**
   * Only viewModelFactory has a static setter here; the write is direct, with no null check.
   */
  public static void injectViewModelFactory(LessonControllerFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
