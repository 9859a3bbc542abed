/*
 * Binds one row made of a ConstraintLayout with an image, a name, two spannable text lines, a
 * learn-more text and a barrier placed around them. inflate builds the item_teacher_list layout
 * with a LayoutInflater and passes the new root to bind, which checks all six children. bind can
 * also be used on its own with a root inflated elsewhere, and it builds the instance only when
 * every child is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class TeacherListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpannableTextView bestFor;

  @NonNull
  public final SpannableTextView genres;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing, but it is still a required view
   * here, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier learnMoreBarrier;

  /**
   * Looked up by the ID learnMoreCTA; the field name uses different capitalisation, so a search
   * for one spelling will not find the other.
   */
  @NonNull
  public final TextView learnMoreCta;

  @NonNull
  public final ShapeableImageView teacherImage;

  @NonNull
  public final TextView teacherName;

  private TeacherListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpannableTextView bestFor, @NonNull SpannableTextView genres,
      @NonNull Barrier learnMoreBarrier, @NonNull TextView learnMoreCta,
      @NonNull ShapeableImageView teacherImage, @NonNull TextView teacherName) {
    this.rootView = rootView;
    this.bestFor = bestFor;
    this.genres = genres;
    this.learnMoreBarrier = learnMoreBarrier;
    this.learnMoreCta = learnMoreCta;
    this.teacherImage = teacherImage;
    this.teacherName = teacherName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from that
    // parent without adding the view yet; attachToParent then decides whether it is added.
    View root = inflater.inflate(R.layout.item_teacher_list, parent, false);
    // When attachToParent is true, parent must be non-null even though it is marked @Nullable,
    // since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The new root is bound, not parent, so getRoot returns the row itself in both branches.
    return bind(root);
  }

  @NonNull
  public static TeacherListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.bestFor;
      SpannableTextView bestFor = ViewBindings.findChildViewById(rootView, id);
      if (bestFor == null) {
        break missingId;
      }

      id = R.id.genres;
      SpannableTextView genres = ViewBindings.findChildViewById(rootView, id);
      if (genres == null) {
        break missingId;
      }

      id = R.id.learnMoreBarrier;
      Barrier learnMoreBarrier = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreBarrier == null) {
        break missingId;
      }

      id = R.id.learnMoreCTA;
      TextView learnMoreCta = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreCta == null) {
        break missingId;
      }

      id = R.id.teacherImage;
      ShapeableImageView teacherImage = ViewBindings.findChildViewById(rootView, id);
      if (teacherImage == null) {
        break missingId;
      }

      id = R.id.teacherName;
      TextView teacherName = ViewBindings.findChildViewById(rootView, id);
      if (teacherName == null) {
        break missingId;
      }

      // The cast comes after all six lookups, so missing children are reported first; a root that
      // holds every child but is not a ConstraintLayout fails here.
      return new TeacherListItemBinding((ConstraintLayout) rootView, bestFor, genres,
          learnMoreBarrier, learnMoreCta, teacherImage, teacherName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
