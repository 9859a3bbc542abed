/*
 * Fills the four injected fields of a WebViewFragment from four providers. injectMembers sets the
 * DaggerFragment Android injector first, then the browser client, the Chrome client and the
 * view-model factory. Each is set through a static helper that a caller can also use on its own
 * with values it already holds.
 */
package com.quaritor.learn.violin.view.webview;

import androidx.lifecycle.ViewModelProvider;

import com.quaritor.learn.violin.view.core.webview.QuaritorWebBrowserClient;
import com.quaritor.learn.violin.view.core.webview.QuaritorWebChromeClient;

import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.MembersInjector;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<QuaritorWebBrowserClient> webViewClientProvider;

  private final Provider<QuaritorWebChromeClient> webViewChromeClientProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public WebViewFragment_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<QuaritorWebBrowserClient> webViewClientProvider,
      Provider<QuaritorWebChromeClient> webViewChromeClientProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.webViewClientProvider = webViewClientProvider;
    this.webViewChromeClientProvider = webViewChromeClientProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<WebViewFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<QuaritorWebBrowserClient> webViewClientProvider,
      Provider<QuaritorWebChromeClient> webViewChromeClientProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new WebViewFragment_MembersInjector(androidInjectorProvider, webViewClientProvider, webViewChromeClientProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    // Each provider is asked once per injection, so calling injectMembers twice asks each provider
    // twice. Whether the fragment shares its web clients with other objects depends on how those
    // providers are bound.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectWebViewClient(instance, webViewClientProvider.get());
    injectWebViewChromeClient(instance, webViewChromeClientProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(WebViewFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Plain field writes like this one need webViewClient and webViewChromeClient to be reachable
   * from this package. Nothing here checks for null, so a null from a provider lands in the field
   * unchanged.
   */
  public static void injectWebViewClient(WebViewFragment instance,
      QuaritorWebBrowserClient webViewClient) {
    instance.webViewClient = webViewClient;
  }

  public static void injectWebViewChromeClient(WebViewFragment instance,
      QuaritorWebChromeClient webViewChromeClient) {
    instance.webViewChromeClient = webViewChromeClient;
  }
}
