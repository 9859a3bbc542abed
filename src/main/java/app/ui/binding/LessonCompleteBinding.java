/*
 * Binds a lesson completion screen with a ConstraintLayout root and exposes thirteen child views:
 * an animated image, banner and badge images, a continue button, an exit image with a separate
 * padding view, a progress bar with its total label, text views for the lesson name, stars, points
 * explanation and earned message, and a guideline. bind looks them up by id in a fixed order and
 * throws on the first one that is absent. The binding only holds references; it sets no text,
 * images or listeners.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.AnimatedImageView;
import com.quaritor.learn.violin.view.core.widgets.EZColorProgressBar;

public final class LessonCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnimatedImageView balloonsAnimation;

  @NonNull
  public final AppCompatImageView completeBanner;

  @NonNull
  public final AppCompatImageView congratsBadge;

  @NonNull
  public final Button congratsContinue;

  @NonNull
  public final AppCompatImageView congratsExitButton;

  /**
   * Typed as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View congratsExitPadding;

  @NonNull
  public final EZColorProgressBar lessonEndProgressBar;

  @NonNull
  public final TextView lessonEndProgressTotal;

  @NonNull
  public final TextView lessonName;

  @NonNull
  public final TextView lessonStars;

  @NonNull
  public final TextView pointsExplained;

  /**
   * A Guideline is a ConstraintLayout helper that draws nothing, but it is still required here:
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final TextView youEarnedText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LessonCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnimatedImageView balloonsAnimation, @NonNull AppCompatImageView completeBanner,
      @NonNull AppCompatImageView congratsBadge, @NonNull Button congratsContinue,
      @NonNull AppCompatImageView congratsExitButton, @NonNull View congratsExitPadding,
      @NonNull EZColorProgressBar lessonEndProgressBar,
      @NonNull TextView lessonEndProgressTotal, @NonNull TextView lessonName,
      @NonNull TextView lessonStars, @NonNull TextView pointsExplained,
      @NonNull Guideline titleGuideline, @NonNull TextView youEarnedText) {
    this.rootView = rootView;
    this.balloonsAnimation = balloonsAnimation;
    this.completeBanner = completeBanner;
    this.congratsBadge = congratsBadge;
    this.congratsContinue = congratsContinue;
    this.congratsExitButton = congratsExitButton;
    this.congratsExitPadding = congratsExitPadding;
    this.lessonEndProgressBar = lessonEndProgressBar;
    this.lessonEndProgressTotal = lessonEndProgressTotal;
    this.lessonName = lessonName;
    this.lessonStars = lessonStars;
    this.pointsExplained = pointsExplained;
    this.titleGuideline = titleGuideline;
    this.youEarnedText = youEarnedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout. The cast happens in the return, after all thirteen
   * lookups, so a missing child is reported before a wrong root type is.
   */
  @NonNull
  public static LessonCompleteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id the error names when several are absent. With
      // both congrats_badge and lesson_name missing, the break happens at congrats_badge and
      // lesson_name is never checked.
      id = R.id.balloons_animation;
      AnimatedImageView balloonsAnimation = ViewBindings.findChildViewById(rootView, id);
      if (balloonsAnimation == null) {
        break missingId;
      }

      id = R.id.complete_banner;
      AppCompatImageView completeBanner = ViewBindings.findChildViewById(rootView, id);
      if (completeBanner == null) {
        break missingId;
      }

      id = R.id.congrats_badge;
      AppCompatImageView congratsBadge = ViewBindings.findChildViewById(rootView, id);
      if (congratsBadge == null) {
        break missingId;
      }

      id = R.id.congrats_continue;
      Button congratsContinue = ViewBindings.findChildViewById(rootView, id);
      if (congratsContinue == null) {
        break missingId;
      }

      id = R.id.congrats_exit_button;
      AppCompatImageView congratsExitButton = ViewBindings.findChildViewById(rootView, id);
      if (congratsExitButton == null) {
        break missingId;
      }

      id = R.id.congrats_exit_padding;
      View congratsExitPadding = ViewBindings.findChildViewById(rootView, id);
      if (congratsExitPadding == null) {
        break missingId;
      }

      id = R.id.lesson_end_progress_bar;
      // The assignment casts the found view to EZColorProgressBar, so a view with this id of
      // another type fails with ClassCastException instead of the missing-view message.
      EZColorProgressBar lessonEndProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lessonEndProgressBar == null) {
        break missingId;
      }

      id = R.id.lesson_end_progress_total;
      TextView lessonEndProgressTotal = ViewBindings.findChildViewById(rootView, id);
      if (lessonEndProgressTotal == null) {
        break missingId;
      }

      id = R.id.lesson_name;
      TextView lessonName = ViewBindings.findChildViewById(rootView, id);
      if (lessonName == null) {
        break missingId;
      }

      id = R.id.lesson_stars;
      TextView lessonStars = ViewBindings.findChildViewById(rootView, id);
      if (lessonStars == null) {
        break missingId;
      }

      id = R.id.points_explained;
      TextView pointsExplained = ViewBindings.findChildViewById(rootView, id);
      if (pointsExplained == null) {
        break missingId;
      }

      id = R.id.title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      id = R.id.you_earned_text;
      TextView youEarnedText = ViewBindings.findChildViewById(rootView, id);
      if (youEarnedText == null) {
        break missingId;
      }

      return new LessonCompleteBinding((ConstraintLayout) rootView, balloonsAnimation,
          completeBanner, congratsBadge, congratsContinue, congratsExitButton, congratsExitPadding,
          lessonEndProgressBar, lessonEndProgressTotal, lessonName, lessonStars, pointsExplained,
          titleGuideline, youEarnedText);
    }
    // Reached only through a break, with id still set to the failing lookup. getResourceName turns
    // it into a readable name, which is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
