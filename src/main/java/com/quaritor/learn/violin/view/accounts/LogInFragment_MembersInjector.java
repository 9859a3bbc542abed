package com.quaritor.learn.violin.view.accounts;

import androidx.lifecycle.ViewModelProvider;

import auth.SignInRequest;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Sets LogInFragment's injected fields from three providers, with one get per provider on each
 * injectMembers call.
 */
public final class LogInFragment_MembersInjector implements b_2<LogInFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final a_2<SignInRequest> signInRequestProvider;

  public LogInFragment_MembersInjector(a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      a_2<SignInRequest> signInRequestProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.signInRequestProvider = signInRequestProvider;
  }

  @Override
  public void injectMembers(LogInFragment instance) {
    // The androidInjectorProvider value is handed to g_2.a first; viewModelFactory and
    // signInRequest follow in constructor order.
    g_2.a(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSignInRequest(instance, signInRequestProvider.get());
  }

  public static b_2<LogInFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider,
      a_2<SignInRequest> signInRequestProvider) {
    return new LogInFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, signInRequestProvider);
  }

  public static void injectViewModelFactory(LogInFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * A plain field write with no null check, so the field must stay non-private and whatever the
   * provider returns is stored as is.
   */
  public static void injectSignInRequest(LogInFragment instance, SignInRequest signInRequest) {
    instance.signInRequest = signInRequest;
  }
}
