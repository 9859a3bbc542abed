/*
 * Binds a loading overlay whose root is kept as a plain View, so bind needs no cast of the root.
 * bind finds the buffering group, the animation view and a clickable view by id and returns the
 * binding, or throws naming the first one missing. Only bind is offered, so the caller must
 * inflate the layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quaritor.learn.violin.R;

/**
 * The type Loading overlay binding.
 */
public final class LoadingOverlayBinding implements ViewBinding {
  /**
   * Declared as View rather than a layout class, so the root's concrete type is never checked.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Group bufferingGroup;

  @NonNull
  public final LottieAnimationView bufferingView;

  @NonNull
  public final View loadingClickableView;

  private LoadingOverlayBinding(@NonNull View rootView, @NonNull Group bufferingGroup,
      @NonNull LottieAnimationView bufferingView, @NonNull View loadingClickableView) {
    this.rootView = rootView;
    this.bufferingGroup = bufferingGroup;
    this.bufferingView = bufferingView;
    this.loadingClickableView = loadingClickableView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Bind loading overlay binding.
   *
   * @param rootView the root view
   * @return the loading overlay binding
   */
  @NonNull
  public static LoadingOverlayBinding bind(@NonNull View rootView) {
    // Order: bufferingGroup, bufferingView, loadingClickableView. If bufferingView is missing, id
    // equals R.id.bufferingView at the break, the message names it, and loadingClickableView is
    // never searched.
    int id;
    missingId: {
      id = R.id.bufferingGroup;
      Group bufferingGroup = ViewBindings.findChildViewById(rootView, id);
      if (bufferingGroup == null) {
        break missingId;
      }

      id = R.id.bufferingView;
      LottieAnimationView bufferingView = ViewBindings.findChildViewById(rootView, id);
      if (bufferingView == null) {
        break missingId;
      }

      id = R.id.loadingClickableView;
      View loadingClickableView = ViewBindings.findChildViewById(rootView, id);
      if (loadingClickableView == null) {
        break missingId;
      }

      return new LoadingOverlayBinding(rootView, bufferingGroup, bufferingView,
          loadingClickableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
