/*
 * Binds the views of one level entry: name, number and description texts, an artist text,
 * background and lock images, two ProgressBadgeWidget instances and two guidelines, all under a
 * ConstraintLayout root. inflate builds the item from the item_levels layout without attaching it,
 * adds it to the parent if asked, and then passes the new view to bind. bind finds the ten
 * required children and returns the binding. A missing child stops binding with a
 * NullPointerException naming its id, and a root that is not a ConstraintLayout fails at the final
 * cast.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.ProgressBadgeWidget;

public final class LevelItemBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, which is why getRoot can return the narrower type and why bind has
   * to cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artistSongText;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final TextView levelDescription;

  @NonNull
  public final ProgressBadgeWidget levelDoneProgressWidget;

  @NonNull
  public final TextView levelName;

  @NonNull
  public final TextView levelNumber;

  @NonNull
  public final Guideline levelsDescriptionGuideline;

  @NonNull
  public final Guideline levelsGuideline;

  @NonNull
  public final AppCompatImageView levelsLock;

  @NonNull
  public final ProgressBadgeWidget medalsEarnedProgressWidget;

  private LevelItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView artistSongText,
      @NonNull AppCompatImageView backgroundImage, @NonNull TextView levelDescription,
      @NonNull ProgressBadgeWidget levelDoneProgressWidget, @NonNull TextView levelName,
      @NonNull TextView levelNumber, @NonNull Guideline levelsDescriptionGuideline,
      @NonNull Guideline levelsGuideline, @NonNull AppCompatImageView levelsLock,
      @NonNull ProgressBadgeWidget medalsEarnedProgressWidget) {
    this.rootView = rootView;
    this.artistSongText = artistSongText;
    this.backgroundImage = backgroundImage;
    this.levelDescription = levelDescription;
    this.levelDoneProgressWidget = levelDoneProgressWidget;
    this.levelName = levelName;
    this.levelNumber = levelNumber;
    this.levelsDescriptionGuideline = levelsDescriptionGuideline;
    this.levelsGuideline = levelsGuideline;
    this.levelsLock = levelsLock;
    this.medalsEarnedProgressWidget = medalsEarnedProgressWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, a non-null parent is still used to build layout parameters for the
    // new root. The view stays detached, so the caller's flag alone decides whether it is added.
    View root = inflater.inflate(R.layout.item_levels, parent, false);
    // When attachToParent is true, parent must not be null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds against the inflated root, not the parent, so getRoot returns the item view itself.
    return bind(root);
  }

  @NonNull
  public static LevelItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so on a failed lookup the labeled break leaves the block with
    // id naming the view that was not found.
    missingId: {
      id = R.id.artist_song_text;
      TextView artistSongText = ViewBindings.findChildViewById(rootView, id);
      if (artistSongText == null) {
        break missingId;
      }

      id = R.id.background_image;
      AppCompatImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.level_description;
      TextView levelDescription = ViewBindings.findChildViewById(rootView, id);
      if (levelDescription == null) {
        break missingId;
      }

      id = R.id.level_done_progress_widget;
      ProgressBadgeWidget levelDoneProgressWidget = ViewBindings.findChildViewById(rootView, id);
      if (levelDoneProgressWidget == null) {
        break missingId;
      }

      id = R.id.level_name;
      TextView levelName = ViewBindings.findChildViewById(rootView, id);
      if (levelName == null) {
        break missingId;
      }

      id = R.id.level_number;
      TextView levelNumber = ViewBindings.findChildViewById(rootView, id);
      if (levelNumber == null) {
        break missingId;
      }

      id = R.id.levels_description_guideline;
      Guideline levelsDescriptionGuideline = ViewBindings.findChildViewById(rootView, id);
      if (levelsDescriptionGuideline == null) {
        break missingId;
      }

      id = R.id.levels_guideline;
      Guideline levelsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (levelsGuideline == null) {
        break missingId;
      }

      id = R.id.levels_lock;
      AppCompatImageView levelsLock = ViewBindings.findChildViewById(rootView, id);
      if (levelsLock == null) {
        break missingId;
      }

      id = R.id.medals_earned_progress_widget;
      ProgressBadgeWidget medalsEarnedProgressWidget = ViewBindings.findChildViewById(rootView, id);
      if (medalsEarnedProgressWidget == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups have succeeded, so a missing child is reported
      // before a wrong root type could raise ClassCastException.
      return new LevelItemBinding((ConstraintLayout) rootView, artistSongText, backgroundImage,
          levelDescription, levelDoneProgressWidget, levelName, levelNumber,
          levelsDescriptionGuideline, levelsGuideline, levelsLock, medalsEarnedProgressWidget);
    }
    // Example: a layout lacking level_number gets through the first five lookups, breaks out with
    // id equal to R.id.level_number, and throws with that id's full resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
