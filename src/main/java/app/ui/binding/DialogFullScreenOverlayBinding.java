/*
 * Holds typed references to the five child views of the full-screen overlay dialog, so callers use
 * fields instead of repeated id lookups. inflate builds the tree from
 * R.layout.dialog_full_screen_overlay, adds it to a parent if asked, and hands the root to bind.
 * bind looks each child up by id in a fixed order and either builds the binding or throws, naming
 * the first id it could not find. The fields are final and the constructor is private, so an
 * instance comes only from bind or inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;

/**
 * The type Dialog full screen overlay binding.
 */
public final class DialogFullScreenOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogButtonPrimary;

  @NonNull
  public final TextView dialogButtonSecondary;

  @NonNull
  public final TextView dialogButtonTertiary;

  @NonNull
  public final SpannableTextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogFullScreenOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogButtonPrimary, @NonNull TextView dialogButtonSecondary,
      @NonNull TextView dialogButtonTertiary, @NonNull SpannableTextView dialogMessage,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogButtonPrimary = dialogButtonPrimary;
    this.dialogButtonSecondary = dialogButtonSecondary;
    this.dialogButtonTertiary = dialogButtonTertiary;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Bind dialog full screen overlay binding.
   *
   * @param rootView the root view
   * @return the dialog full screen overlay binding
   */
  @NonNull
  public static DialogFullScreenOverlayBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up at that moment, so when a lookup fails and control
    // leaves the block, the message names exactly that view. For example, if the primary and
    // secondary buttons are found but the tertiary is null, the break happens with id equal to
    // R.id.dialogButtonTertiary, and dialogMessage and dialogTitle are never searched.
    int id;
    missingId: {
      id = R.id.dialogButtonPrimary;
      TextView dialogButtonPrimary = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonPrimary == null) {
        break missingId;
      }

      id = R.id.dialogButtonSecondary;
      TextView dialogButtonSecondary = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonSecondary == null) {
        break missingId;
      }

      id = R.id.dialogButtonTertiary;
      TextView dialogButtonTertiary = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonTertiary == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      SpannableTextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views; the cast requires the layout's
      // root to be a ConstraintLayout, or it throws ClassCastException.
      return new DialogFullScreenOverlayBinding((ConstraintLayout) rootView, dialogButtonPrimary,
          dialogButtonSecondary, dialogButtonTertiary, dialogMessage, dialogTitle);
    }
    // Turns the numeric id into its resource name so the message is readable; throwing here keeps
    // bind from ever returning null, which its @NonNull return promises.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate dialog full screen overlay binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent   attach when inflating
   * @return the dialog full screen overlay binding
   */
  @NonNull
  public static DialogFullScreenOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so inflate returns the layout's own root, with parent
    // used only to build its layout params; passing true would return the parent instead, and bind
    // must receive the layout root.
    View root = inflater.inflate(R.layout.dialog_full_screen_overlay, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
