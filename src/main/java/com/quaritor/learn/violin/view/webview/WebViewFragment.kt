/*
 * Shows a WebView that loads the URL from the navigation arguments, with a title, an optional back
 * button and a loading overlay driven by those arguments. The injected browser and chrome clients
 * report page events to one listener built by this fragment. That listener toggles the overlay,
 * shows an error toast, hides the title once the WebView leaves the starting URL, and launches
 * intent-scheme links as activities. A redirect delegate passes redirects whose path matches the
 * configured redirect URL to the view model. Every view access goes through nullable bindings, so
 * setup changes nothing until initViewBindings has run.
 */
package com.quaritor.learn.violin.view.webview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.webview.NonHttpUrlEncountered
import com.quaritor.learn.violin.view.core.webview.PageLoadingErrorEvent
import com.quaritor.learn.violin.view.core.webview.PageLoadingFinishedEvent
import com.quaritor.learn.violin.view.core.webview.PageLoadingProgressEvent
import com.quaritor.learn.violin.view.core.webview.PageLoadingStartedEvent
import com.quaritor.learn.violin.view.core.webview.RedirectDelegate
import com.quaritor.learn.violin.view.core.webview.QuaritorWebBrowserClient
import com.quaritor.learn.violin.view.core.webview.QuaritorWebChromeClient
import com.quaritor.learn.violin.view.core.webview.QuaritorWebViewConfig
import com.quaritor.learn.violin.view.events.UIEventViewModel
import com.quaritor.learn.violin.view.events.observeEvent
import com.quaritor.learn.violin.viewmodel.webview.WebViewViewModel
import app.ui.binding.LoadingOverlayBinding
import app.ui.binding.NavigationWebViewBinding
import javax.inject.Inject

class WebViewFragment : BaseDaggerFragment<WebViewViewModel>() {
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  @Inject
  lateinit var webViewClient: QuaritorWebBrowserClient

  @Inject
  lateinit var webViewChromeClient: QuaritorWebChromeClient

  /**
   * Built once per fragment instance, so the same object is bound to both clients in
   * initializeWebView and detached again in clearListeners.
   */
  private val internalEventListener by lazy { initializeInternalEventListener() }

  private val internalRedirectDelegate by lazy { initializeRedirect() }

  private val args: WebViewFragmentArgs by navArgs()

  /**
   * Scoped to the activity rather than the fragment, so any fragment asking the activity-scoped
   * provider gets this same instance and its UI events.
   */
  private val uiEventViewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory)[UIEventViewModel::class.java] }

  private var binding: NavigationWebViewBinding? = null
  private var bufferingBinding: LoadingOverlayBinding? = null

  private fun initializeWebView() {
    binding?.webView?.apply {
      // The config is applied before loadUrl, so the close-on-back flag and both clients are
      // already set when the first page is requested.
      updateWebViewConfig(
          QuaritorWebViewConfig(
              shouldCloseOnBackPressed = args.shouldCloseOnBackPressed,
              webViewClient = this@WebViewFragment.webViewClient,
              webViewChrome = webViewChromeClient))
      loadUrl(args.urlToLoad)
    }
    webViewClient.also {
      it.bindEventListener(internalEventListener)
      it.bindRedirectDelegate(internalRedirectDelegate)
    }
    webViewChromeClient.bindEventListener(internalEventListener)
  }

  private fun startLoading() {
    bufferingBinding?.apply {
      bufferingView.playAnimation()
      bufferingGroup.visible()
    }
  }

  private fun stopLoading() {
    bufferingBinding?.apply {
      bufferingView.cancelAnimation()
      bufferingGroup.gone()
    }
  }

  override fun attachListeners() {
    super.attachListeners()

    binding?.navigationBack?.apply {
      setOnClickListener {
        activity?.onBackPressed()
      }
    }
  }

  override fun clearListeners() {
    super.clearListeners()

    binding?.navigationBack?.setOnClickListener(null)
    // Detaches the listener and delegate bound in initializeWebView, so the clients stop calling
    // into this fragment.
    webViewClient.also {
      it.unbindEventListener()
      it.unbindRedirectDelegate()
    }
    webViewChromeClient.unbindEventListener()
  }

  override fun clearViewBindings() {
    super.clearViewBindings()

    binding = null
    bufferingBinding = null
  }

  override fun initListeners() {
    super.initListeners()

    // Force creation of the lazily initialized listener and redirect delegate.
    internalEventListener
    internalRedirectDelegate
  }

  override fun initViewBindings(view: View) {
    super.initViewBindings(view)

    binding = NavigationWebViewBinding.bind(view)
    bufferingBinding = LoadingOverlayBinding.bind(view)
  }

  /**
   * The inner return exits the method directly, so the method returns true only when the WebView
   * went back in its own history. It returns false when there is no binding, no history, or the
   * config asks to close on back, leaving the press to the caller.
   */
  override fun onBackPressed(): Boolean {
    return binding?.webView?.let { webView ->
      return when {
        // For example, with history present and shouldCloseOnBackPressed false the WebView goes
        // back and true is returned. With the flag true, false is returned even though history
        // exists.
        webView.canGoBack() && !webView.shouldCloseOnBackPressed() -> {
          webView.goBack()
          true
        }
        else -> false
      }
    } ?: false
  }

  override fun setup() {
    super.setup()

    initializeWebView()
    initializeTitle()
    initializeBackButtonVisibility()
  }

  override fun setupObservers() {
    super.setupObservers()

    setupUIEventRouting()
  }

  override fun viewModel(): WebViewViewModel {
    return ViewModelProvider(this, viewModelFactory)[WebViewViewModel::class.java]
  }

  private fun initializeBackButtonVisibility() {
    binding?.navigationBack?.let {
      // When showBackButton is false the button is set GONE, so it takes no layout space.
      it.setVisibility(args.showBackButton, InvisibilityMode.GONE)
    }
  }

  private fun initializeInternalEventListener() = object : AppEventListener {
    override fun onEvent(event: Event) {
      when (event) {
        is PageLoadingStartedEvent -> startLoading()
        is PageLoadingErrorEvent -> {
          stopLoading()
          // The toast is skipped when the fragment has no context, such as after it is detached.
          context?.let { Toast.makeText(it, getString(R.string.web_page_error), Toast.LENGTH_SHORT).show() }
        }
        is PageLoadingFinishedEvent -> {
          stopLoading()
          // The title is only shown while the initially requested page is displayed.
          when (event.url) {
            args.urlToLoad -> binding?.title?.visible()
            else -> binding?.title?.gone()
          }
        }
        is PageLoadingProgressEvent -> {
        }
        is NonHttpUrlEncountered -> {
          // Only the "intent" scheme is acted on; any other non-HTTP scheme is ignored.
          when (event.urlScheme) {
            "intent" -> {
              // Opened as a browser would: the page may not name a component of its own.
              startActivity(Intent.parseUri(event.url, Intent.URI_INTENT_SCHEME).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                selector = null
              })
            }
          }
        }
      }
    }
  }

  private fun initializeRedirect(): RedirectDelegate {
    return object : RedirectDelegate {
      override fun isTargetedRedirect(uri: Uri): Boolean {
        // Only paths are compared, so scheme, host and query are ignored. If onRedirectUrl is
        // null, only a URI whose path is also null matches.
        return uri.path == args.onRedirectUrl?.path
      }

      override fun onTargetedRedirect(uri: Uri) {
        // The view model receives the whole argument set, not the redirect URI.
        viewModel.onRedirect(args)
      }
    }
  }

  private fun initializeTitle() {
    binding?.title?.setText(args.webViewTitle)
  }

  private fun setupUIEventRouting() {
    // Tied to the view lifecycle, so dialog events are forwarded to this fragment's view model
    // only while its view exists.
    uiEventViewModel.observeDialogEvents().observeEvent(viewLifecycleOwner, TAG) {
      viewModel.onDialogEvent(it)
    }
  }

  override fun clearReferences() {
    super.clearReferences()
  }

  override fun fragmentLayoutId(): Int {
    return R.layout.fragment_web_view
  }

  companion object {
    const val TAG = "WebViewFragment"

    fun newInstance(): WebViewFragment {
      return WebViewFragment()
    }
  }
}
