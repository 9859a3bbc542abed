/*
 * Wraps the error panel's message and detail texts, retry button, clickable area and two
 * visibility groups in one binding created by bind. Because the root is kept as a plain View, the
 * panel can be bound wherever it sits. The lookups run in a fixed order, and the first absent id
 * ends binding with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class ErrorRetryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View errorClickableView;

  @NonNull
  public final TextView errorDetail;

  /**
   * This and errorGroupNoRetry are separate Group helpers. Each toggles the visibility of its own
   * referenced views, which are chosen in the layout and not here.
   */
  @NonNull
  public final Group errorGroup;

  @NonNull
  public final Group errorGroupNoRetry;

  @NonNull
  public final TextView errorMessage;

  /**
   * Found under the id retryLoading, so the field name and the layout id differ. Renaming that id
   * in the layout must be mirrored in bind.
   */
  @NonNull
  public final AppCompatButton retryButton;

  private ErrorRetryBinding(@NonNull View rootView, @NonNull View errorClickableView,
      @NonNull TextView errorDetail, @NonNull Group errorGroup, @NonNull Group errorGroupNoRetry,
      @NonNull TextView errorMessage, @NonNull AppCompatButton retryButton) {
    this.rootView = rootView;
    this.errorClickableView = errorClickableView;
    this.errorDetail = errorDetail;
    this.errorGroup = errorGroup;
    this.errorGroupNoRetry = errorGroupNoRetry;
    this.errorMessage = errorMessage;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorRetryBinding bind(@NonNull View rootView) {
    // After a break this still names the view that was not found.
    int id;
    missingId: {
      id = R.id.errorClickableView;
      View errorClickableView = ViewBindings.findChildViewById(rootView, id);
      if (errorClickableView == null) {
        break missingId;
      }

      id = R.id.errorDetail;
      TextView errorDetail = ViewBindings.findChildViewById(rootView, id);
      if (errorDetail == null) {
        break missingId;
      }

      id = R.id.error_group;
      Group errorGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorGroup == null) {
        break missingId;
      }

      id = R.id.error_group_no_retry;
      Group errorGroupNoRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorGroupNoRetry == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.retryLoading;
      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // There is no cast here, so a root of any View subclass is accepted.
      return new ErrorRetryBinding(rootView, errorClickableView, errorDetail, errorGroup,
          errorGroupNoRetry, errorMessage, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
