/*
 * Binds the medal dialog layout: a ConstraintLayout root holding a container view, a
 * call-to-action button, a medal image, main text and detail text. Both inflate overloads create
 * the layout detached from any parent unless attachment is requested, then pass the root to bind.
 * bind checks the five IDs one after another and builds an instance only when all are present; the
 * first absent ID ends the search and is reported by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class MedalDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View container;

  @NonNull
  public final Button dialogCta;

  @NonNull
  public final TextView dialogDetails;

  @NonNull
  public final AppCompatImageView dialogMedal;

  @NonNull
  public final TextView mainText;

  private MedalDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View container,
      @NonNull Button dialogCta, @NonNull TextView dialogDetails,
      @NonNull AppCompatImageView dialogMedal, @NonNull TextView mainText) {
    this.rootView = rootView;
    this.container = container;
    this.dialogCta = dialogCta;
    this.dialogDetails = dialogDetails;
    this.dialogMedal = dialogMedal;
    this.mainText = mainText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MedalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root receives no parent-derived layout params and
    // is returned on its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_medal_click, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedalDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      // The container is looked up as a plain View, so only its ID is checked and any view type
      // satisfies it.
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dialog_cta;
      Button dialogCta = ViewBindings.findChildViewById(rootView, id);
      if (dialogCta == null) {
        break missingId;
      }

      id = R.id.dialog_details;
      TextView dialogDetails = ViewBindings.findChildViewById(rootView, id);
      if (dialogDetails == null) {
        break missingId;
      }

      id = R.id.dialog_medal;
      AppCompatImageView dialogMedal = ViewBindings.findChildViewById(rootView, id);
      if (dialogMedal == null) {
        break missingId;
      }

      // This is the last check; if only main_text is absent, the four earlier lookups succeed and
      // the exception names R.id.main_text.
      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root that is not a ConstraintLayout.
      return new MedalDialogBinding((ConstraintLayout) rootView, container, dialogCta,
          dialogDetails, dialogMedal, mainText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
