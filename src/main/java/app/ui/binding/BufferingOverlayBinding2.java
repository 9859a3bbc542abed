/*
 * Wraps an overlay layout whose root is a FrameLayout and gives typed access to its one required
 * LottieAnimationView child. The private constructor is reached only through bind, which looks the
 * child up and either returns a binding or throws a NullPointerException naming the missing id.
 * The root object is exposed twice, as getRoot() and as container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quaritor.learn.violin.R;

public final class BufferingOverlayBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView bufferingAnimation;

  @NonNull
  public final FrameLayout container;

  private BufferingOverlayBinding2(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView bufferingAnimation, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.bufferingAnimation = bufferingAnimation;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BufferingOverlayBinding2 bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Control leaves this block by return on success or by break on a failed lookup, so any code
    // after the block runs only for a missing view.
    missingId: {
      id = R.id.buffering_animation;
      LottieAnimationView bufferingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (bufferingAnimation == null) {
        break missingId;
      }

      // The same object fills rootView and container; a root that is not a FrameLayout fails this
      // cast with ClassCastException.
      return new BufferingOverlayBinding2((FrameLayout) rootView, bufferingAnimation,
          (FrameLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
