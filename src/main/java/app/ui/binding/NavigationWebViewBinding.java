/*
 * Binds a ConstraintLayout root to three required children: a NavigationButtonWidget back button,
 * a title TextView and a QuaritorWebView. bind finds them by id in that order and throws
 * NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.webview.QuaritorWebView;
import com.quaritor.learn.violin.view.core.widgets.navigation.NavigationButtonWidget;

public final class NavigationWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavigationButtonWidget navigationBack;

  @NonNull
  public final TextView title;

  @NonNull
  public final QuaritorWebView webView;

  private NavigationWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavigationButtonWidget navigationBack, @NonNull TextView title,
      @NonNull QuaritorWebView webView) {
    this.rootView = rootView;
    this.navigationBack = navigationBack;
    this.title = title;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationWebViewBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.navigationBack;
      NavigationButtonWidget navigationBack = ViewBindings.findChildViewById(rootView, id);
      if (navigationBack == null) {
        break missingId;
      }

      // The title id is referenced through a library's R class rather than the app's; the lookup
      // matches only the integer value, so it resolves to whichever view in this layout carries
      // that id.
      id = com.appsflyer.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webView;
      QuaritorWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found; any other
      // root type throws ClassCastException.
      return new NavigationWebViewBinding((ConstraintLayout) rootView, navigationBack, title,
          webView);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
