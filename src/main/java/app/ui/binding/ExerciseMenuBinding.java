/*
 * Gives typed, non-null access to the eleven child views of an exercise menu layout with a
 * ConstraintLayout root: a title, help, restart and finish buttons, a sheet music switch with its
 * header, and a tempo slider with its title and its min, max and default value labels. The
 * constructor is private, so bind is the way to build one. bind looks up each view by id in a
 * fixed order and throws on the first one that is absent. ExerciseScreenBinding calls bind on its
 * included menu view, so a failure here surfaces while the whole screen is being bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.DrawerSlider;

public final class ExerciseMenuBinding implements ViewBinding {
  /**
   * The same object as the view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView defaultValue;

  @NonNull
  public final TextView exerciseMenuTitle;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final Button restartButton;

  @NonNull
  public final SwitchCompat sheetMusicToggle;

  @NonNull
  public final TextView sheetMusicToggleHeader;

  @NonNull
  public final DrawerSlider tempoControlSlider;

  @NonNull
  public final TextView tempoControlTitle;

  @NonNull
  public final TextView tempoMaxValue;

  @NonNull
  public final TextView tempoMinValue;

  private ExerciseMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView defaultValue,
      @NonNull TextView exerciseMenuTitle, @NonNull Button finishButton,
      @NonNull Button helpButton, @NonNull Button restartButton,
      @NonNull SwitchCompat sheetMusicToggle, @NonNull TextView sheetMusicToggleHeader,
      @NonNull DrawerSlider tempoControlSlider, @NonNull TextView tempoControlTitle,
      @NonNull TextView tempoMaxValue, @NonNull TextView tempoMinValue) {
    this.rootView = rootView;
    this.defaultValue = defaultValue;
    this.exerciseMenuTitle = exerciseMenuTitle;
    this.finishButton = finishButton;
    this.helpButton = helpButton;
    this.restartButton = restartButton;
    this.sheetMusicToggle = sheetMusicToggle;
    this.sheetMusicToggleHeader = sheetMusicToggleHeader;
    this.tempoControlSlider = tempoControlSlider;
    this.tempoControlTitle = tempoControlTitle;
    this.tempoMaxValue = tempoMaxValue;
    this.tempoMinValue = tempoMinValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout, or the cast at the end throws ClassCastException, but
   * only after every child lookup has succeeded. Each lookup uses ViewBindings.findChildViewById,
   * which searches the descendants of rootView and not rootView itself.
   */
  @NonNull
  public static ExerciseMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // For example, if defaultValue and exercise_menu_title are found but finish_button is not,
      // the break leaves id at R.id.finish_button, and no later view is looked up.
      id = R.id.defaultValue;
      TextView defaultValue = ViewBindings.findChildViewById(rootView, id);
      if (defaultValue == null) {
        break missingId;
      }

      id = R.id.exercise_menu_title;
      TextView exerciseMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseMenuTitle == null) {
        break missingId;
      }

      id = R.id.finish_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      Button helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.restart_button;
      Button restartButton = ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      id = R.id.sheetMusicToggle;
      // The lookup result is cast to the declared variable type, so a view with this id that is
      // not a SwitchCompat fails with ClassCastException instead of the missing-view error.
      SwitchCompat sheetMusicToggle = ViewBindings.findChildViewById(rootView, id);
      if (sheetMusicToggle == null) {
        break missingId;
      }

      id = R.id.sheetMusicToggleHeader;
      TextView sheetMusicToggleHeader = ViewBindings.findChildViewById(rootView, id);
      if (sheetMusicToggleHeader == null) {
        break missingId;
      }

      id = R.id.tempo_control_slider;
      DrawerSlider tempoControlSlider = ViewBindings.findChildViewById(rootView, id);
      if (tempoControlSlider == null) {
        break missingId;
      }

      id = R.id.tempo_control_title;
      TextView tempoControlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tempoControlTitle == null) {
        break missingId;
      }

      id = R.id.tempoMaxValue;
      TextView tempoMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (tempoMaxValue == null) {
        break missingId;
      }

      id = R.id.tempoMinValue;
      TextView tempoMinValue = ViewBindings.findChildViewById(rootView, id);
      if (tempoMinValue == null) {
        break missingId;
      }

      return new ExerciseMenuBinding((ConstraintLayout) rootView, defaultValue, exerciseMenuTitle,
          finishButton, helpButton, restartButton, sheetMusicToggle, sheetMusicToggleHeader,
          tempoControlSlider, tempoControlTitle, tempoMaxValue, tempoMinValue);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
