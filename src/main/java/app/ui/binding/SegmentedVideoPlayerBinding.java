/*
 * Binds a video layout whose ConstraintLayout root holds a player view, a segmented progress bar
 * and an animated buffering image. Only bind is offered, so the layout must already be inflated.
 * Once the three children are found, the root is cast to ConstraintLayout, stored, and returned by
 * getRoot.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.AnimatedImageView;
import com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar.SegmentedProgressBar;

public final class SegmentedVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnimatedImageView buffering;

  @NonNull
  public final SegmentedProgressBar segmentedProgressBar;

  /**
   * The player view comes from the ExoPlayer UI library; this binding only holds the reference and
   * never attaches a player to it.
   */
  @NonNull
  public final StyledPlayerView videoPlayer;

  private SegmentedVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnimatedImageView buffering, @NonNull SegmentedProgressBar segmentedProgressBar,
      @NonNull StyledPlayerView videoPlayer) {
    this.rootView = rootView;
    this.buffering = buffering;
    this.segmentedProgressBar = segmentedProgressBar;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentedVideoPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.buffering;
      AnimatedImageView buffering = ViewBindings.findChildViewById(rootView, id);
      if (buffering == null) {
        break missingId;
      }

      id = R.id.segmentedProgressBar;
      SegmentedProgressBar segmentedProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (segmentedProgressBar == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      StyledPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The cast happens only after all three lookups succeed, so a missing child is reported by
      // name even when the root is not a ConstraintLayout. If all three are present but the root
      // has another type, ClassCastException is thrown here instead.
      return new SegmentedVideoPlayerBinding((ConstraintLayout) rootView, buffering,
          segmentedProgressBar, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
