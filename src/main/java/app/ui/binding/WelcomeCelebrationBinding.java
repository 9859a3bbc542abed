/*
 * Binds a ConstraintLayout root to its three required children: a LottieAnimationView, a header
 * TextView and an AppCompatImageView. bind looks them up by id in that order and returns a binding
 * once all three are present. If any is missing, it throws NullPointerException naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quaritor.learn.violin.R;

public final class WelcomeCelebrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LottieAnimationView so callers can use that library's playback methods directly.
   */
  @NonNull
  public final LottieAnimationView welcomeCelebration;

  @NonNull
  public final TextView welcomeHeader;

  @NonNull
  public final AppCompatImageView welcomeIllustration;

  private WelcomeCelebrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView welcomeCelebration, @NonNull TextView welcomeHeader,
      @NonNull AppCompatImageView welcomeIllustration) {
    this.rootView = rootView;
    this.welcomeCelebration = welcomeCelebration;
    this.welcomeHeader = welcomeHeader;
    this.welcomeIllustration = welcomeIllustration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeCelebrationBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      // Checked first, so if several children are missing the message names welcome_celebration.
      id = R.id.welcome_celebration;
      LottieAnimationView welcomeCelebration = ViewBindings.findChildViewById(rootView, id);
      if (welcomeCelebration == null) {
        break missingId;
      }

      id = R.id.welcome_header;
      TextView welcomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHeader == null) {
        break missingId;
      }

      id = R.id.welcome_illustration;
      AppCompatImageView welcomeIllustration = ViewBindings.findChildViewById(rootView, id);
      if (welcomeIllustration == null) {
        break missingId;
      }

      // The root is cast last; a root that is not a ConstraintLayout throws ClassCastException
      // even when all the children exist.
      return new WelcomeCelebrationBinding((ConstraintLayout) rootView, welcomeCelebration,
          welcomeHeader, welcomeIllustration);
    }
    // getResourceName turns the integer id into a package:type/entry name so the failure is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
