/*
 * Gathers the level screen's thirteen child views under a ConstraintLayout root. These include
 * header texts, a home button with a separate click area, two progress badge widgets, decorative
 * images and dividers, and the level list. bind performs thirteen lookups in a fixed order and
 * builds the binding only if it reaches the end. The first null lookup leaves the labelled block
 * with id pointing at that view and raises a NullPointerException with its resource name. getRoot
 * returns the same root that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.ProgressBadgeWidget;

public final class LevelScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artistSongText;

  /**
   * The image and the click target below are distinct views with distinct ids, and bind fails if
   * either one is absent.
   */
  @NonNull
  public final AppCompatImageView homeButton;

  @NonNull
  public final View homeButtonClick;

  /**
   * Bound from the id level_done_progress_widget, so the field and id names differ. A rename of
   * that layout id must be reflected in bind.
   */
  @NonNull
  public final ProgressBadgeWidget levelDoneProgress;

  @NonNull
  public final View levelHeaderColor;

  @NonNull
  public final View levelMedalsDivider;

  @NonNull
  public final TextView levelName;

  @NonNull
  public final TextView levelNumber;

  /**
   * Only located here. This class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView levelRecyclerView;

  /**
   * Bound from medals_earned_progress_widget. Like levelDoneProgress, its field name does not
   * match its id.
   */
  @NonNull
  public final ProgressBadgeWidget medalsEarnedProgress;

  @NonNull
  public final View songsBadgesBackground;

  @NonNull
  public final AppCompatImageView violinImageLeft;

  @NonNull
  public final AppCompatImageView violinImageRight;

  private LevelScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView artistSongText,
      @NonNull AppCompatImageView homeButton, @NonNull View homeButtonClick,
      @NonNull ProgressBadgeWidget levelDoneProgress, @NonNull View levelHeaderColor,
      @NonNull View levelMedalsDivider, @NonNull TextView levelName, @NonNull TextView levelNumber,
      @NonNull RecyclerView levelRecyclerView, @NonNull ProgressBadgeWidget medalsEarnedProgress,
      @NonNull View songsBadgesBackground, @NonNull AppCompatImageView violinImageLeft,
      @NonNull AppCompatImageView violinImageRight) {
    this.rootView = rootView;
    this.artistSongText = artistSongText;
    this.homeButton = homeButton;
    this.homeButtonClick = homeButtonClick;
    this.levelDoneProgress = levelDoneProgress;
    this.levelHeaderColor = levelHeaderColor;
    this.levelMedalsDivider = levelMedalsDivider;
    this.levelName = levelName;
    this.levelNumber = levelNumber;
    this.levelRecyclerView = levelRecyclerView;
    this.medalsEarnedProgress = medalsEarnedProgress;
    this.songsBadgesBackground = songsBadgesBackground;
    this.violinImageLeft = violinImageLeft;
    this.violinImageRight = violinImageRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LevelScreenBinding bind(@NonNull View rootView) {
    // Tracks the current lookup id so that the failure path can name exactly which view was
    // missing.
    int id;
    missingId: {
      id = R.id.artist_song_text;
      TextView artistSongText = ViewBindings.findChildViewById(rootView, id);
      if (artistSongText == null) {
        break missingId;
      }

      id = R.id.home_button;
      AppCompatImageView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.home_button_click;
      View homeButtonClick = ViewBindings.findChildViewById(rootView, id);
      if (homeButtonClick == null) {
        break missingId;
      }

      // Both badge widgets share the ProgressBadgeWidget type. If their ids were swapped in the
      // layout, bind would still succeed but would wire each field to the other view.
      id = R.id.level_done_progress_widget;
      ProgressBadgeWidget levelDoneProgress = ViewBindings.findChildViewById(rootView, id);
      if (levelDoneProgress == null) {
        break missingId;
      }

      id = R.id.level_header_color;
      View levelHeaderColor = ViewBindings.findChildViewById(rootView, id);
      if (levelHeaderColor == null) {
        break missingId;
      }

      id = R.id.level_medals_divider;
      View levelMedalsDivider = ViewBindings.findChildViewById(rootView, id);
      if (levelMedalsDivider == null) {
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

      id = R.id.level_recycler_view;
      RecyclerView levelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (levelRecyclerView == null) {
        break missingId;
      }

      id = R.id.medals_earned_progress_widget;
      ProgressBadgeWidget medalsEarnedProgress = ViewBindings.findChildViewById(rootView, id);
      if (medalsEarnedProgress == null) {
        break missingId;
      }

      id = R.id.songs_badges_background;
      View songsBadgesBackground = ViewBindings.findChildViewById(rootView, id);
      if (songsBadgesBackground == null) {
        break missingId;
      }

      id = R.id.violin_image_left;
      AppCompatImageView violinImageLeft = ViewBindings.findChildViewById(rootView, id);
      if (violinImageLeft == null) {
        break missingId;
      }

      id = R.id.violin_image_right;
      AppCompatImageView violinImageRight = ViewBindings.findChildViewById(rootView, id);
      if (violinImageRight == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all thirteen lookups succeed, so a root of
      // another type throws ClassCastException here rather than the NullPointerException below.
      return new LevelScreenBinding((ConstraintLayout) rootView, artistSongText, homeButton,
          homeButtonClick, levelDoneProgress, levelHeaderColor, levelMedalsDivider, levelName,
          levelNumber, levelRecyclerView, medalsEarnedProgress, songsBadgesBackground,
          violinImageLeft, violinImageRight);
    }
    // getResourceName yields the full form, e.g. "com.quaritor.learn.violin:id/level_number" when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
