/*
 * Collects the views of the countdown overlay into one object built by bind, including its
 * scorecard, finish button and the helpers that lay out and toggle the countdown. The root is
 * stored as a plain View with no cast, so the overlay can be bound under any container type. The
 * lookups run in a fixed order. The first absent id stops binding with a NullPointerException;
 * otherwise every public field refers to a view found under the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.lessoncomponents.exercise.ExerciseScorecard;

public final class CountdownOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View background;

  /**
   * A ConstraintLayout Group applies visibility changes to the views it references, rather than
   * holding them as children.
   */
  @NonNull
  public final Group countdownGroup;

  @NonNull
  public final AppCompatImageView countdownImage;

  @NonNull
  public final TextView countdownText;

  /**
   * A Barrier is a layout helper positioned by the views it references. It is still required here
   * like the visible views, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Barrier countdownTextBarrier;

  @NonNull
  public final Button overlayFinishButton;

  /**
   * The generic lookup is cast to this custom view type on assignment. A view with this id but of
   * another type throws ClassCastException instead of returning null.
   */
  @NonNull
  public final ExerciseScorecard scorecard;

  private CountdownOverlayBinding(@NonNull View rootView, @NonNull View background,
      @NonNull Group countdownGroup, @NonNull AppCompatImageView countdownImage,
      @NonNull TextView countdownText, @NonNull Barrier countdownTextBarrier,
      @NonNull Button overlayFinishButton, @NonNull ExerciseScorecard scorecard) {
    this.rootView = rootView;
    this.background = background;
    this.countdownGroup = countdownGroup;
    this.countdownImage = countdownImage;
    this.countdownText = countdownText;
    this.countdownTextBarrier = countdownTextBarrier;
    this.overlayFinishButton = overlayFinishButton;
    this.scorecard = scorecard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CountdownOverlayBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When the block is left by break, it identifies the
    // absent view.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.countdown_group;
      Group countdownGroup = ViewBindings.findChildViewById(rootView, id);
      if (countdownGroup == null) {
        break missingId;
      }

      id = R.id.countdown_image;
      AppCompatImageView countdownImage = ViewBindings.findChildViewById(rootView, id);
      if (countdownImage == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.countdown_text_barrier;
      Barrier countdownTextBarrier = ViewBindings.findChildViewById(rootView, id);
      if (countdownTextBarrier == null) {
        break missingId;
      }

      id = R.id.overlay_finish_button;
      Button overlayFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (overlayFinishButton == null) {
        break missingId;
      }

      id = R.id.scorecard;
      ExerciseScorecard scorecard = ViewBindings.findChildViewById(rootView, id);
      if (scorecard == null) {
        break missingId;
      }

      // The root is passed through uncast, unlike in the bindings rooted at a ConstraintLayout.
      return new CountdownOverlayBinding(rootView, background, countdownGroup, countdownImage,
          countdownText, countdownTextBarrier, overlayFinishButton, scorecard);
    }
    // The message carries the full resource name of the first missing id, e.g.
    // "com.quaritor.learn.violin:id/scorecard" for a layout without a scorecard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
