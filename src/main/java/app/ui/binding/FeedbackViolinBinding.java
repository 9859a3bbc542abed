/*
 * Gives typed access to two text views, a correction line and a feedback line, placed directly
 * inside a parent the caller supplies. inflate adds the feedback_violin layout's views to that
 * parent and then binds the parent itself, so getRoot returns the parent, not a view created by
 * this layout. bind can also be called on any view that already holds both children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class FeedbackViolinBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView feedbackCorrectionString;

  @NonNull
  public final TextView feedbackString;

  private FeedbackViolinBinding(@NonNull View rootView,
      @NonNull TextView feedbackCorrectionString, @NonNull TextView feedbackString) {
    this.rootView = rootView;
    this.feedbackCorrectionString = feedbackCorrectionString;
    this.feedbackString = feedbackString;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackViolinBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this check makes a null parent fail
    // with a clear message before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, which is why its result is
    // ignored and parent is bound instead of a new root.
    inflater.inflate(R.layout.feedback_violin, parent);
    return bind(parent);
  }

  @NonNull
  public static FeedbackViolinBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.feedback_correction_string;
      TextView feedbackCorrectionString = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCorrectionString == null) {
        break missingId;
      }

      id = R.id.feedback_string;
      TextView feedbackString = ViewBindings.findChildViewById(rootView, id);
      if (feedbackString == null) {
        break missingId;
      }

      // rootView is stored uncast, so when called from inflate it is the ViewGroup that was passed
      // in.
      return new FeedbackViolinBinding(rootView, feedbackCorrectionString, feedbackString);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
