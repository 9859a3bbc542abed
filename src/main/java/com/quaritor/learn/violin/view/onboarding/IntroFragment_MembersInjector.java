/*
 * Prepares an existing IntroFragment by setting the Android injector, a BeginSignInRequest in the
 * field signUpRequest, and the viewModelFactory, fetching each from its provider when
 * injectMembers runs. The request comes from the Google Identity API and is set between the
 * injector and the factory.
 */
package com.quaritor.learn.violin.view.onboarding;

import androidx.lifecycle.ViewModelProvider;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;

public final class IntroFragment_MembersInjector implements MembersInjector<IntroFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Supplies the BeginSignInRequest for signUpRequest; each injectMembers call takes whatever this
   * provider returns at that moment, whether a shared or a new request depends on how it is bound.
   */
  private final Provider<BeginSignInRequest> signUpRequestProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public IntroFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BeginSignInRequest> signUpRequestProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.signUpRequestProvider = signUpRequestProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<IntroFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<BeginSignInRequest> signUpRequestProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new IntroFragment_MembersInjector(androidInjectorProvider, signUpRequestProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(IntroFragment instance) {
    // sets the fragment's Android injector
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSignUpRequest(instance, signUpRequestProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Direct assignment into a field that must be visible within this package; a null request is
   * stored without any check.
   */
  public static void injectSignUpRequest(IntroFragment instance, BeginSignInRequest signUpRequest) {
    instance.signUpRequest = signUpRequest;
  }

  /**
   * Static, so it can be called on its own to replace the factory on a fragment without touching
   * signUpRequest or the injector.
   */
  public static void injectViewModelFactory(IntroFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
