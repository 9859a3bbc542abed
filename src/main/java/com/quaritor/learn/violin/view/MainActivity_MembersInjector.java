/*
 * Fills the seven injected fields of a MainActivity from seven javax.inject Providers stored at
 * construction. injectMembers asks each provider for one value and writes the values in the
 * constructor's order. The first value goes through DaggerAppCompatActivity's injector so that the
 * inherited androidInjector field is set. The other six go through this class's static setters.
 * Those setters write the activity's fields directly and are public, so other code can also call
 * them to set a single field.
 */
package com.quaritor.learn.violin.view;

import androidx.lifecycle.ViewModelProvider;

import activityprovider.MutableActivityProvider;

import analytics.AppOpenTracker;
import analytics.FragmentTracker;

import app.navigation.NavigationCommandSink;
import app.navigation.NavigationCommandSource;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider is asked for a value on every injectMembers call, so whether activities share an
   * instance depends on the provider, not on this class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<FragmentTracker> fragmentLifecycleLoggingProvider;

  private final Provider<NavigationCommandSource> navigationReceiverProvider;

  private final Provider<NavigationCommandSink> navigationDispatcherProvider;

  private final Provider<AppOpenTracker> launchLoggerProvider;

  private final Provider<MutableActivityProvider> mutableActivityProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FragmentTracker> fragmentLifecycleLoggingProvider,
      Provider<NavigationCommandSource> navigationReceiverProvider,
      Provider<NavigationCommandSink> navigationDispatcherProvider,
      Provider<AppOpenTracker> launchLoggerProvider,
      Provider<MutableActivityProvider> mutableActivityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.fragmentLifecycleLoggingProvider = fragmentLifecycleLoggingProvider;
    this.navigationReceiverProvider = navigationReceiverProvider;
    this.navigationDispatcherProvider = navigationDispatcherProvider;
    this.launchLoggerProvider = launchLoggerProvider;
    this.mutableActivityProvider = mutableActivityProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // androidInjector belongs to the base class, so the base class's own injector writes it; it is
    // set before any field MainActivity declares.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectFragmentLifecycleLogging(instance, fragmentLifecycleLoggingProvider.get());
    injectNavigationReceiver(instance, navigationReceiverProvider.get());
    injectNavigationDispatcher(instance, navigationDispatcherProvider.get());
    injectLaunchLogger(instance, launchLoggerProvider.get());
    injectMutableActivityProvider(instance, mutableActivityProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Takes the arguments in the same order as the constructor and returns a new injector on each
   * call; nothing is cached.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FragmentTracker> fragmentLifecycleLoggingProvider,
      Provider<NavigationCommandSource> navigationReceiverProvider,
      Provider<NavigationCommandSink> navigationDispatcherProvider,
      Provider<AppOpenTracker> launchLoggerProvider,
      Provider<MutableActivityProvider> mutableActivityProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, fragmentLifecycleLoggingProvider, navigationReceiverProvider, navigationDispatcherProvider, launchLoggerProvider, mutableActivityProvider, viewModelFactoryProvider);
  }

  /**
   * Each static setter assigns one MainActivity field directly with no null check, so a null from
   * a provider is stored as it is. The field must be visible from this package.
   */
  public static void injectFragmentLifecycleLogging(MainActivity instance,
      FragmentTracker fragmentLifecycleLogging) {
    instance.fragmentLifecycleLogging = fragmentLifecycleLogging;
  }

  public static void injectNavigationReceiver(MainActivity instance,
      NavigationCommandSource navigationReceiver) {
    instance.navigationReceiver = navigationReceiver;
  }

  public static void injectNavigationDispatcher(MainActivity instance,
      NavigationCommandSink navigationDispatcher) {
    instance.navigationDispatcher = navigationDispatcher;
  }

  /**
   * Stores the AppOpenTracker in launchLogger; like the other setters, it is named after the field
   * rather than the type.
   */
  public static void injectLaunchLogger(MainActivity instance, AppOpenTracker launchLogger) {
    instance.launchLogger = launchLogger;
  }

  /**
   * The field and the provider share the name mutableActivityProvider; this setter stores the
   * MutableActivityProvider value, not a javax.inject Provider.
   */
  public static void injectMutableActivityProvider(MainActivity instance,
      MutableActivityProvider mutableActivityProvider) {
    instance.mutableActivityProvider = mutableActivityProvider;
  }

  public static void injectViewModelFactory(MainActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
