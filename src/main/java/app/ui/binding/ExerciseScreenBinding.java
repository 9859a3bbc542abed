/*
 * Binds an exercise screen whose root is a DrawerLayout, giving typed access to its toolbar,
 * best-score views, content containers, feedback view and two included sub-layouts. bind checks
 * each child id in turn. For the two included layouts, it finds the included root view and passes
 * it to ExerciseMenuBinding.bind or MetronomeSettingsBinding.bind, so their views are reached as
 * menuExercise.finishButton and the like. Any missing view, here or inside an include, ends
 * binding with a NullPointerException naming that view's id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.lessoncomponents.feedback.ViolinFeedbackView;

public final class ExerciseScreenBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final TextView bestScorePercentage;

  @NonNull
  public final TextView bestScoreTitle;

  @NonNull
  public final LinearLayout bestScoreWrapper;

  /**
   * Refers to the same DrawerLayout as rootView; it comes from the root itself, not from a lookup
   * by id.
   */
  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final ConstraintLayout exerciseBaseContent;

  @NonNull
  public final FrameLayout exerciseContainer;

  @NonNull
  public final ViolinFeedbackView feedbackView;

  /**
   * Nested binding for the included menu, built by ExerciseMenuBinding.bind, so it exists only if
   * all of that layout's own child views were found.
   */
  @NonNull
  public final ExerciseMenuBinding menuExercise;

  @NonNull
  public final MetronomeSettingsBinding menuExerciseDevConfigs;

  @NonNull
  public final Toolbar toolbar;

  private ExerciseScreenBinding(@NonNull DrawerLayout rootView,
      @NonNull TextView bestScorePercentage, @NonNull TextView bestScoreTitle,
      @NonNull LinearLayout bestScoreWrapper, @NonNull DrawerLayout drawer,
      @NonNull ConstraintLayout exerciseBaseContent, @NonNull FrameLayout exerciseContainer,
      @NonNull ViolinFeedbackView feedbackView, @NonNull ExerciseMenuBinding menuExercise,
      @NonNull MetronomeSettingsBinding menuExerciseDevConfigs, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bestScorePercentage = bestScorePercentage;
    this.bestScoreTitle = bestScoreTitle;
    this.bestScoreWrapper = bestScoreWrapper;
    this.drawer = drawer;
    this.exerciseBaseContent = exerciseBaseContent;
    this.exerciseContainer = exerciseContainer;
    this.feedbackView = feedbackView;
    this.menuExercise = menuExercise;
    this.menuExerciseDevConfigs = menuExerciseDevConfigs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.best_score_percentage;
      TextView bestScorePercentage = ViewBindings.findChildViewById(rootView, id);
      if (bestScorePercentage == null) {
        break missingId;
      }

      id = R.id.best_score_title;
      TextView bestScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (bestScoreTitle == null) {
        break missingId;
      }

      id = R.id.best_score_wrapper;
      LinearLayout bestScoreWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bestScoreWrapper == null) {
        break missingId;
      }

      // There is no lookup here: the drawer is the root. A root that is not a DrawerLayout throws
      // ClassCastException at this point, after the first three lookups have run.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.exercise_base_content;
      ConstraintLayout exerciseBaseContent = ViewBindings.findChildViewById(rootView, id);
      if (exerciseBaseContent == null) {
        break missingId;
      }

      id = R.id.exercise_container;
      FrameLayout exerciseContainer = ViewBindings.findChildViewById(rootView, id);
      if (exerciseContainer == null) {
        break missingId;
      }

      id = R.id.feedback_view;
      ViolinFeedbackView feedbackView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackView == null) {
        break missingId;
      }

      id = R.id.menu_exercise;
      View menuExercise = ViewBindings.findChildViewById(rootView, id);
      if (menuExercise == null) {
        break missingId;
      }
      // Delegates to the menu's bind. If one of the menu's children is missing, the exception
      // thrown there carries the inner id, this method's own message is skipped, and the remaining
      // lookups below never run.
      ExerciseMenuBinding binding_menuExercise = ExerciseMenuBinding.bind(menuExercise);

      id = R.id.menu_exercise_dev_configs;
      View menuExerciseDevConfigs = ViewBindings.findChildViewById(rootView, id);
      if (menuExerciseDevConfigs == null) {
        break missingId;
      }
      // As with the menu, the included view must be a ConstraintLayout holding all fifteen
      // metronome settings views.
      MetronomeSettingsBinding binding_menuExerciseDevConfigs = MetronomeSettingsBinding.bind(menuExerciseDevConfigs);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ExerciseScreenBinding((DrawerLayout) rootView, bestScorePercentage, bestScoreTitle,
          bestScoreWrapper, drawer, exerciseBaseContent, exerciseContainer, feedbackView,
          binding_menuExercise, binding_menuExerciseDevConfigs, toolbar);
    }
    // Only ids checked in this method reach here. For example, if the toolbar is missing after all
    // earlier lookups succeed, id is left at R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
