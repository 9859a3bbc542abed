/*
 * Binds an already inflated video-controls overlay rooted at a ConstraintLayout. It holds two
 * barriers, close, menu, previous, next and play-pause image views, and a title text. bind finds
 * the 8 children in order and throws a NullPointerException naming the first missing id. Otherwise
 * it wraps them together with the cast root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class VideoControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * barrierEnd and barrierStart are ConstraintLayout helpers used for positioning; they are looked
   * up and required just like the visible controls.
   */
  @NonNull
  public final Barrier barrierEnd;

  @NonNull
  public final Barrier barrierStart;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * Its layout id is exo_play_pause, in snake case unlike the other button ids, so the layout must
   * keep that exact id for binding to succeed.
   */
  @NonNull
  public final AppCompatImageView exoPlayPause;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final AppCompatImageView nextButton;

  @NonNull
  public final AppCompatImageView previousButton;

  @NonNull
  public final TextView videoTitle;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so all eight view fields
   * are non-null.
   */
  private VideoControlsBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierEnd,
      @NonNull Barrier barrierStart, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatImageView exoPlayPause, @NonNull AppCompatImageView menuButton,
      @NonNull AppCompatImageView nextButton, @NonNull AppCompatImageView previousButton,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.barrierEnd = barrierEnd;
    this.barrierStart = barrierStart;
    this.closeButton = closeButton;
    this.exoPlayPause = exoPlayPause;
    this.menuButton = menuButton;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoControlsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup. For example, if menuButton alone is missing, four
    // lookups pass and the fifth exits with id equal to R.id.menuButton.
    missingId: {
      id = R.id.barrierEnd;
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierEnd == null) {
        break missingId;
      }

      id = R.id.barrierStart;
      Barrier barrierStart = ViewBindings.findChildViewById(rootView, id);
      if (barrierStart == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      AppCompatImageView exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.menuButton;
      AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.nextButton;
      AppCompatImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previousButton;
      AppCompatImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // rootView is cast only after all children were found, so a root of another class fails here
      // with a ClassCastException.
      return new VideoControlsBinding((ConstraintLayout) rootView, barrierEnd, barrierStart,
          closeButton, exoPlayPause, menuButton, nextButton, previousButton, videoTitle);
    }
    // Reached only through a break, so id holds the failing view's id, which getResourceName turns
    // into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
