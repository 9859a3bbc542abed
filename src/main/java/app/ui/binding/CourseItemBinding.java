/*
 * Binds one course row by looking up its text, image, lock, progress and background views under a
 * ConstraintLayout root and exposing them as final fields. inflate creates the row layout and
 * immediately runs bind on it, so a row built that way comes back fully wired. bind can also be
 * called alone on a view that is already inflated. Any child absent from the layout stops binding
 * with a NullPointerException naming the first missing id in lookup order.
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

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.CompoundProgressCompletion;

public final class CourseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artistText;

  @NonNull
  public final View compositionDetailsBackground;

  @NonNull
  public final TextView compositionTitle;

  /**
   * The lookup is cast to this custom widget type at assignment. A view with this id but of a
   * different type fails with ClassCastException.
   */
  @NonNull
  public final CompoundProgressCompletion compoundProgress;

  @NonNull
  public final View courseLock;

  @NonNull
  public final AppCompatImageView levelsArtistImage;

  @NonNull
  public final AppCompatImageView medalImage;

  @NonNull
  public final TextView songNumber;

  private CourseItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView artistText,
      @NonNull View compositionDetailsBackground, @NonNull TextView compositionTitle,
      @NonNull CompoundProgressCompletion compoundProgress, @NonNull View courseLock,
      @NonNull AppCompatImageView levelsArtistImage, @NonNull AppCompatImageView medalImage,
      @NonNull TextView songNumber) {
    this.rootView = rootView;
    this.artistText = artistText;
    this.compositionDetailsBackground = compositionDetailsBackground;
    this.compositionTitle = compositionTitle;
    this.compoundProgress = compoundProgress;
    this.courseLock = courseLock;
    this.levelsArtistImage = levelsArtistImage;
    this.medalImage = medalImage;
    this.songNumber = songNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. Passing parent still lets the inflater build layout
    // params suited to that parent, and attaching is done separately below.
    View root = inflater.inflate(R.layout.item_course, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's getRoot is the inflated view, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static CourseItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, so after a break id holds the first missing one.
    // The order decides what is reported: for example, a layout lacking both artist and medal
    // names only artist.
    missingId: {
      id = R.id.artist;
      TextView artistText = ViewBindings.findChildViewById(rootView, id);
      if (artistText == null) {
        break missingId;
      }

      id = R.id.composition_details_background;
      View compositionDetailsBackground = ViewBindings.findChildViewById(rootView, id);
      if (compositionDetailsBackground == null) {
        break missingId;
      }

      id = R.id.composition_title;
      TextView compositionTitle = ViewBindings.findChildViewById(rootView, id);
      if (compositionTitle == null) {
        break missingId;
      }

      id = R.id.compoundProgress;
      CompoundProgressCompletion compoundProgress = ViewBindings.findChildViewById(rootView, id);
      if (compoundProgress == null) {
        break missingId;
      }

      id = R.id.course_lock;
      View courseLock = ViewBindings.findChildViewById(rootView, id);
      if (courseLock == null) {
        break missingId;
      }

      id = R.id.levels_artist_image;
      AppCompatImageView levelsArtistImage = ViewBindings.findChildViewById(rootView, id);
      if (levelsArtistImage == null) {
        break missingId;
      }

      id = R.id.medal;
      AppCompatImageView medalImage = ViewBindings.findChildViewById(rootView, id);
      if (medalImage == null) {
        break missingId;
      }

      id = R.id.song_number;
      TextView songNumber = ViewBindings.findChildViewById(rootView, id);
      if (songNumber == null) {
        break missingId;
      }

      // Requires the row's root to be a ConstraintLayout; otherwise ClassCastException is thrown.
      return new CourseItemBinding((ConstraintLayout) rootView, artistText,
          compositionDetailsBackground, compositionTitle, compoundProgress, courseLock,
          levelsArtistImage, medalImage, songNumber);
    }
    // Reached only by a break out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
