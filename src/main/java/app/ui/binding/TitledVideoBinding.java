/*
 * Binds a titled video screen: a ConstraintLayout root containing a player view, a Lottie
 * buffering animation, a title, and an exit image with a separate padding view. inflate creates
 * the fragment_video_titled layout, optionally adds it to parent, and passes the new root to bind.
 * The root also serves as videoPlayerContainer, so that field and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.quaritor.learn.violin.R;

public final class TitledVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView bufferingView;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final AppCompatImageView videoExit;

  /**
   * Typed as a plain View, so any widget type under video_exit_padding satisfies the lookup.
   */
  @NonNull
  public final View videoExitPadding;

  /**
   * Not looked up by ID: bind sets it to rootView itself, so changing which view this is means
   * changing the layout's root.
   */
  @NonNull
  public final ConstraintLayout videoPlayerContainer;

  @NonNull
  public final TextView videoTitle;

  private TitledVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView bufferingView, @NonNull StyledPlayerView playerView,
      @NonNull AppCompatImageView videoExit, @NonNull View videoExitPadding,
      @NonNull ConstraintLayout videoPlayerContainer, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.bufferingView = bufferingView;
    this.playerView = playerView;
    this.videoExit = videoExit;
    this.videoExitPadding = videoExitPadding;
    this.videoPlayerContainer = videoPlayerContainer;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitledVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the new root; when parent is given it only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_video_titled, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true reaches this call and throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitledVideoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.buffering_view;
      LottieAnimationView bufferingView = ViewBindings.findChildViewById(rootView, id);
      if (bufferingView == null) {
        break missingId;
      }

      id = R.id.player_view;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.video_exit;
      AppCompatImageView videoExit = ViewBindings.findChildViewById(rootView, id);
      if (videoExit == null) {
        break missingId;
      }

      id = R.id.video_exit_padding;
      View videoExitPadding = ViewBindings.findChildViewById(rootView, id);
      if (videoExitPadding == null) {
        break missingId;
      }

      // Runs after four lookups, so a missing buffering_view, player_view, video_exit or
      // video_exit_padding is reported before a wrong root type, while video_title is checked only
      // after this cast succeeds.
      ConstraintLayout videoPlayerContainer = (ConstraintLayout) rootView;

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // rootView is cast a second time; both casts give the same object stored as
      // videoPlayerContainer.
      return new TitledVideoBinding((ConstraintLayout) rootView, bufferingView, playerView,
          videoExit, videoExitPadding, videoPlayerContainer, videoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
