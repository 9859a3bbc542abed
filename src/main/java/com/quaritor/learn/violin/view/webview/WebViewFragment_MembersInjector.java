package com.quaritor.learn.violin.view.webview;

import androidx.lifecycle.ViewModelProvider;

import com.quaritor.learn.violin.view.core.webview.QuaritorWebBrowserClient;
import com.quaritor.learn.violin.view.core.webview.QuaritorWebChromeClient;

import dagger.android.support.g_2;

import e7.b_2;

import f7.e_2;

import n9.a_2;

/**
 * Sets four members of a WebViewFragment; both web clients and the view model factory each come
 * from their own provider.
 */
public final class WebViewFragment_MembersInjector implements b_2<WebViewFragment> {
  private final a_2<e_2<Object>> androidInjectorProvider;

  private final a_2<QuaritorWebBrowserClient> webViewClientProvider;

  private final a_2<QuaritorWebChromeClient> webViewChromeClientProvider;

  private final a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  public WebViewFragment_MembersInjector(a_2<e_2<Object>> androidInjectorProvider,
      a_2<QuaritorWebBrowserClient> webViewClientProvider,
      a_2<QuaritorWebChromeClient> webViewChromeClientProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.webViewClientProvider = webViewClientProvider;
    this.webViewChromeClientProvider = webViewChromeClientProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static b_2<WebViewFragment> create(
      a_2<e_2<Object>> androidInjectorProvider,
      a_2<QuaritorWebBrowserClient> webViewClientProvider,
      a_2<QuaritorWebChromeClient> webViewChromeClientProvider,
      a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new WebViewFragment_MembersInjector(androidInjectorProvider, webViewClientProvider, webViewChromeClientProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    // Steps run in a fixed order: g_2.a, the web view client, the chrome client, then the view
    // model factory. Each provider's get() is called once per injection.
    g_2.a(instance, androidInjectorProvider.get());
    injectWebViewClient(instance, webViewClientProvider.get());
    injectWebViewChromeClient(instance, webViewChromeClientProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(WebViewFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Only stores the field; nothing here attaches the client to a WebView.
   */
  public static void injectWebViewClient(WebViewFragment instance,
      QuaritorWebBrowserClient webViewClient) {
    instance.webViewClient = webViewClient;
  }

  /**
   * A plain field assignment with no null check, so a null client is kept without complaint.
   */
  public static void injectWebViewChromeClient(WebViewFragment instance,
      QuaritorWebChromeClient webViewChromeClient) {
    instance.webViewChromeClient = webViewChromeClient;
  }
}
