/*
 * Holds direct references to the four views of a buffering overlay so callers can reach them
 * without repeated lookups. The static bind method searches the given root for each required child
 * by resource id, in a fixed order. It builds the instance only when all four are found; otherwise
 * it throws a NullPointerException naming the first missing id. The instance keeps the root it was
 * bound to and hands it back through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quaritor.learn.violin.R;

public final class BufferingOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bufferingBackground;

  @NonNull
  public final Group bufferingGroup;

  @NonNull
  public final TextView bufferingText;

  @NonNull
  public final LottieAnimationView bufferingView;

  private BufferingOverlayBinding(@NonNull View rootView, @NonNull View bufferingBackground,
      @NonNull Group bufferingGroup, @NonNull TextView bufferingText,
      @NonNull LottieAnimationView bufferingView) {
    this.rootView = rootView;
    this.bufferingBackground = bufferingBackground;
    this.bufferingGroup = bufferingGroup;
    this.bufferingText = bufferingText;
    this.bufferingView = bufferingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same view object that was passed to bind, not one of the children found under
    // it.
    return rootView;
  }

  @NonNull
  public static BufferingOverlayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is assigned
    // just before each search, so after a break it holds the id of the lookup that failed.
    missingId: {
      id = R.id.buffering_bg_view;
      View bufferingBackground = ViewBindings.findChildViewById(rootView, id);
      if (bufferingBackground == null) {
        break missingId;
      }

      id = R.id.buffering_group;
      Group bufferingGroup = ViewBindings.findChildViewById(rootView, id);
      if (bufferingGroup == null) {
        break missingId;
      }

      id = R.id.buffering_text;
      TextView bufferingText = ViewBindings.findChildViewById(rootView, id);
      if (bufferingText == null) {
        break missingId;
      }

      id = R.id.buffering_view;
      LottieAnimationView bufferingView = ViewBindings.findChildViewById(rootView, id);
      if (bufferingView == null) {
        break missingId;
      }

      return new BufferingOverlayBinding(rootView, bufferingBackground, bufferingGroup,
          bufferingText, bufferingView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
