package com.quaritor.learn.violin.view.onboarding;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

import signup.SignUpRequest;

/**
 * Fills an IntroFragment with the injector, a SignUpRequest and a view model factory, in that
 * order. The providers are stored at construction and read only inside injectMembers.
 */
public final class IntroFragment_MembersInjector implements b_2<IntroFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<SignUpRequest> signUpRequestProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public IntroFragment_MembersInjector(a_2<e_2<Object>> androidInjectorProvider,
      a_2<SignUpRequest> signUpRequestProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.signUpRequestProvider = signUpRequestProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static b_2<IntroFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<SignUpRequest> signUpRequestProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new IntroFragment_MembersInjector(androidInjectorProvider, signUpRequestProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(IntroFragment instance) {
    // sets the fragment's Android injector
    g_2.a(instance, androidInjectorProvider.get());
    injectSignUpRequest(instance, signUpRequestProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * A plain field write with no null check, so the field must be non-private and visible from this
   * package.
   */
  public static void injectSignUpRequest(IntroFragment instance, SignUpRequest signUpRequest) {
    instance.signUpRequest = signUpRequest;
  }

  public static void injectViewModelFactory(IntroFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
