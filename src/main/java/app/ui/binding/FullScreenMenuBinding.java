/*
 * Binds a layout whose single required child is a FullScreenMenuWidget with id menuLayout, exposed
 * as the field menu.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.fullscreenmenu.FullScreenMenuWidget;

public final class FullScreenMenuBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts a root of any type without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FullScreenMenuWidget menu;

  private FullScreenMenuBinding(@NonNull View rootView, @NonNull FullScreenMenuWidget menu) {
    this.rootView = rootView;
    this.menu = menu;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.menuLayout;
      FullScreenMenuWidget menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // The widget must be a descendant of rootView. If rootView itself carries the menuLayout id,
      // findChildViewById does not match it and binding throws.
      return new FullScreenMenuBinding(rootView, menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
