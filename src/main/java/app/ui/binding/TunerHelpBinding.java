/*
 * Binds a help screen whose ConstraintLayout root contains a scroll view, a linear container, an
 * illustration, a title, a RecyclerView, and an exit image with a padding view. inflate creates
 * fragment_tuner_help, optionally adds it to parent, and binds the new root. bind also accepts a
 * root inflated elsewhere. The root is stored twice, as rootView and as the public layout field,
 * so both refer to one object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class TunerHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set to rootView itself in bind rather than found by a child lookup, so getRoot() and layout
   * always return the same view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView helpIllustration;

  @NonNull
  public final TextView helpTitle;

  @NonNull
  public final LinearLayout linearRoot;

  @NonNull
  public final AppCompatImageView tunerHelpExit;

  @NonNull
  public final View tunerHelpExitPadding;

  /**
   * Only the reference is held; this binding sets no adapter or layout manager on the
   * RecyclerView.
   */
  @NonNull
  public final RecyclerView tunerHelpRv;

  @NonNull
  public final ScrollView tunerHelpScrollview;

  private TunerHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull AppCompatImageView helpIllustration, @NonNull TextView helpTitle,
      @NonNull LinearLayout linearRoot, @NonNull AppCompatImageView tunerHelpExit,
      @NonNull View tunerHelpExitPadding, @NonNull RecyclerView tunerHelpRv,
      @NonNull ScrollView tunerHelpScrollview) {
    this.rootView = rootView;
    this.layout = layout;
    this.helpIllustration = helpIllustration;
    this.helpTitle = helpTitle;
    this.linearRoot = linearRoot;
    this.tunerHelpExit = tunerHelpExit;
    this.tunerHelpExitPadding = tunerHelpExitPadding;
    this.tunerHelpRv = tunerHelpRv;
    this.tunerHelpScrollview = tunerHelpScrollview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TunerHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the new root is returned and bound; a non-null parent only
    // supplies layout params at this step.
    View root = inflater.inflate(R.layout.fragment_tuner_help, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, despite the @Nullable mark, or
      // this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TunerHelpBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a ConstraintLayout fails at once with
      // ClassCastException without any child being checked, unlike the bindings here that cast
      // last.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      id = R.id.help_illustration;
      AppCompatImageView helpIllustration = ViewBindings.findChildViewById(rootView, id);
      if (helpIllustration == null) {
        break missingId;
      }

      id = R.id.help_title;
      TextView helpTitle = ViewBindings.findChildViewById(rootView, id);
      if (helpTitle == null) {
        break missingId;
      }

      id = R.id.linear_root;
      LinearLayout linearRoot = ViewBindings.findChildViewById(rootView, id);
      if (linearRoot == null) {
        break missingId;
      }

      id = R.id.tuner_help_exit;
      AppCompatImageView tunerHelpExit = ViewBindings.findChildViewById(rootView, id);
      if (tunerHelpExit == null) {
        break missingId;
      }

      id = R.id.tuner_help_exit_padding;
      View tunerHelpExitPadding = ViewBindings.findChildViewById(rootView, id);
      if (tunerHelpExitPadding == null) {
        break missingId;
      }

      id = R.id.tuner_help_rv;
      RecyclerView tunerHelpRv = ViewBindings.findChildViewById(rootView, id);
      if (tunerHelpRv == null) {
        break missingId;
      }

      id = R.id.tuner_help_scrollview;
      ScrollView tunerHelpScrollview = ViewBindings.findChildViewById(rootView, id);
      if (tunerHelpScrollview == null) {
        break missingId;
      }

      // This cast cannot fail, because the same rootView already passed the earlier cast; both
      // arguments are one object.
      return new TunerHelpBinding((ConstraintLayout) rootView, constraintLayout, helpIllustration,
          helpTitle, linearRoot, tunerHelpExit, tunerHelpExitPadding, tunerHelpRv,
          tunerHelpScrollview);
    }
    // Example: with every child present except tuner_help_rv, five lookups pass, the sixth leaves
    // its ID in id, and the message names tuner_help_rv; tuner_help_scrollview is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
