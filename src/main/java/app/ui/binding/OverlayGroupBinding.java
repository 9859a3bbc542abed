/*
 * Binds a minimal overlay, made of a background view and a Group that controls the visibility of
 * the views it references, and keeps the root as a plain View. bind looks up the background first
 * and then the group. It throws a NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class OverlayGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View background;

  /**
   * The Group toggles visibility for the ids it references, and these are set in the layout rather
   * than here.
   */
  @NonNull
  public final Group overlayGroup;

  private OverlayGroupBinding(@NonNull View rootView, @NonNull View background,
      @NonNull Group overlayGroup) {
    this.rootView = rootView;
    this.background = background;
    this.overlayGroup = overlayGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.overlay_group;
      Group overlayGroup = ViewBindings.findChildViewById(rootView, id);
      if (overlayGroup == null) {
        break missingId;
      }

      // The root is passed uncast, so any View type works as the overlay container.
      return new OverlayGroupBinding(rootView, background, overlayGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
