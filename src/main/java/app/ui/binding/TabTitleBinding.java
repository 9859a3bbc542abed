/*
 * Wraps the single tabTitle text view of the item_tab_view layout. inflate adds that layout's
 * views into the given parent and binds against the parent, so the parent is the root. bind can
 * also be called on any tree that already contains the view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class TabTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SpannableTextView tabTitle;

  private TabTitleBinding(@NonNull View rootView, @NonNull SpannableTextView tabTitle) {
    this.rootView = rootView;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tabTitle;
      // There is only one lookup, so on failure the message always names tabTitle.
      SpannableTextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      return new TabTitleBinding(rootView, tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent is what lets bind(parent) find the tabTitle just inflated.
    inflater.inflate(R.layout.item_tab_view, parent);
    return bind(parent);
  }
}
