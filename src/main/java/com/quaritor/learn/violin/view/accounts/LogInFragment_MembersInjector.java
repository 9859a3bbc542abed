/*
 * Sets a LogInFragment's three injected fields: the androidInjector inherited from DaggerFragment,
 * a ViewModelProvider.Factory and a Google Identity BeginSignInRequest. On each call,
 * injectMembers draws one value from each provider and writes the values in that order. The first
 * is written through DaggerFragment's injector and the other two through the static setters here.
 */
package com.quaritor.learn.violin.view.accounts;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class LogInFragment_MembersInjector implements MembersInjector<LogInFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<BeginSignInRequest> signInRequestProvider;

  public LogInFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BeginSignInRequest> signInRequestProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.signInRequestProvider = signInRequestProvider;
  }

  @Override
  public void injectMembers(LogInFragment instance) {
    // This field is inherited, so DaggerFragment's injector writes it rather than a setter in this
    // class.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSignInRequest(instance, signInRequestProvider.get());
  }

  public static MembersInjector<LogInFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BeginSignInRequest> signInRequestProvider) {
    return new LogInFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, signInRequestProvider);
  }

  public static void injectViewModelFactory(LogInFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the request as given. injectMembers fetches a value from signInRequestProvider each
   * time it runs, so injecting the same fragment again replaces the earlier request.
   */
  public static void injectSignInRequest(LogInFragment instance, BeginSignInRequest signInRequest) {
    instance.signInRequest = signInRequest;
  }
}
