/*
 * Binds a metronome settings panel with a ConstraintLayout root. It holds five groups of controls,
 * each a DrawerSlider paired with a label and a value text view: audio metronome, backtrack,
 * current note, grading frames and visual metronome. bind resolves all fifteen views by id in a
 * fixed order and throws naming the first absent one. ExerciseScreenBinding binds its included
 * settings view through this class, so every one of these views must exist there for the screen to
 * bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.DrawerSlider;

public final class MetronomeSettingsBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioMetronomeLabel;

  @NonNull
  public final DrawerSlider audioMetronomeSlider;

  @NonNull
  public final TextView audioMetronomeValue;

  @NonNull
  public final TextView backtrackLabel;

  @NonNull
  public final DrawerSlider backtrackSlider;

  @NonNull
  public final TextView backtrackValue;

  /**
   * Field names follow the layout ids, so this slider's label and value are currentNoteSliderLabel
   * and currentNoteSliderValue, not currentNoteLabel and currentNoteValue.
   */
  @NonNull
  public final DrawerSlider currentNoteSlider;

  @NonNull
  public final TextView currentNoteSliderLabel;

  @NonNull
  public final TextView currentNoteSliderValue;

  @NonNull
  public final DrawerSlider gradingFramesSlider;

  @NonNull
  public final TextView gradingFramesSliderLabel;

  @NonNull
  public final TextView gradingFramesSliderValue;

  @NonNull
  public final TextView visualMetronomeLabel;

  @NonNull
  public final DrawerSlider visualMetronomeSlider;

  @NonNull
  public final TextView visualMetronomeValue;

  /**
   * Private; only bind calls it, with every view already checked for null. Because the fields are
   * final, each public field stays non-null for the binding's lifetime.
   */
  private MetronomeSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioMetronomeLabel, @NonNull DrawerSlider audioMetronomeSlider,
      @NonNull TextView audioMetronomeValue, @NonNull TextView backtrackLabel,
      @NonNull DrawerSlider backtrackSlider, @NonNull TextView backtrackValue,
      @NonNull DrawerSlider currentNoteSlider, @NonNull TextView currentNoteSliderLabel,
      @NonNull TextView currentNoteSliderValue, @NonNull DrawerSlider gradingFramesSlider,
      @NonNull TextView gradingFramesSliderLabel, @NonNull TextView gradingFramesSliderValue,
      @NonNull TextView visualMetronomeLabel, @NonNull DrawerSlider visualMetronomeSlider,
      @NonNull TextView visualMetronomeValue) {
    this.rootView = rootView;
    this.audioMetronomeLabel = audioMetronomeLabel;
    this.audioMetronomeSlider = audioMetronomeSlider;
    this.audioMetronomeValue = audioMetronomeValue;
    this.backtrackLabel = backtrackLabel;
    this.backtrackSlider = backtrackSlider;
    this.backtrackValue = backtrackValue;
    this.currentNoteSlider = currentNoteSlider;
    this.currentNoteSliderLabel = currentNoteSliderLabel;
    this.currentNoteSliderValue = currentNoteSliderValue;
    this.gradingFramesSlider = gradingFramesSlider;
    this.gradingFramesSliderLabel = gradingFramesSliderLabel;
    this.gradingFramesSliderValue = gradingFramesSliderValue;
    this.visualMetronomeLabel = visualMetronomeLabel;
    this.visualMetronomeSlider = visualMetronomeSlider;
    this.visualMetronomeValue = visualMetronomeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ConstraintLayout that contains all fifteen ids below. The lookups search
   * its descendants, not rootView itself, and the cast to ConstraintLayout runs only once all of
   * them have succeeded.
   */
  @NonNull
  public static MetronomeSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id, and that order decides which id is reported. With
      // backtrack_slider and visual_metronome_value both gone, the error names backtrack_slider.
      id = R.id.audio_metronome_label;
      TextView audioMetronomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (audioMetronomeLabel == null) {
        break missingId;
      }

      id = R.id.audio_metronome_slider;
      DrawerSlider audioMetronomeSlider = ViewBindings.findChildViewById(rootView, id);
      if (audioMetronomeSlider == null) {
        break missingId;
      }

      id = R.id.audio_metronome_value;
      TextView audioMetronomeValue = ViewBindings.findChildViewById(rootView, id);
      if (audioMetronomeValue == null) {
        break missingId;
      }

      id = R.id.backtrack_label;
      TextView backtrackLabel = ViewBindings.findChildViewById(rootView, id);
      if (backtrackLabel == null) {
        break missingId;
      }

      id = R.id.backtrack_slider;
      DrawerSlider backtrackSlider = ViewBindings.findChildViewById(rootView, id);
      if (backtrackSlider == null) {
        break missingId;
      }

      id = R.id.backtrack_value;
      TextView backtrackValue = ViewBindings.findChildViewById(rootView, id);
      if (backtrackValue == null) {
        break missingId;
      }

      id = R.id.current_note_slider;
      DrawerSlider currentNoteSlider = ViewBindings.findChildViewById(rootView, id);
      if (currentNoteSlider == null) {
        break missingId;
      }

      id = R.id.current_note_slider_label;
      TextView currentNoteSliderLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentNoteSliderLabel == null) {
        break missingId;
      }

      id = R.id.current_note_slider_value;
      TextView currentNoteSliderValue = ViewBindings.findChildViewById(rootView, id);
      if (currentNoteSliderValue == null) {
        break missingId;
      }

      id = R.id.grading_frames_slider;
      // Each slider assignment casts to DrawerSlider, so a view that has a slider id but another
      // class fails with ClassCastException instead of the missing-view error.
      DrawerSlider gradingFramesSlider = ViewBindings.findChildViewById(rootView, id);
      if (gradingFramesSlider == null) {
        break missingId;
      }

      id = R.id.grading_frames_slider_label;
      TextView gradingFramesSliderLabel = ViewBindings.findChildViewById(rootView, id);
      if (gradingFramesSliderLabel == null) {
        break missingId;
      }

      id = R.id.grading_frames_slider_value;
      TextView gradingFramesSliderValue = ViewBindings.findChildViewById(rootView, id);
      if (gradingFramesSliderValue == null) {
        break missingId;
      }

      id = R.id.visual_metronome_label;
      TextView visualMetronomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (visualMetronomeLabel == null) {
        break missingId;
      }

      id = R.id.visual_metronome_slider;
      DrawerSlider visualMetronomeSlider = ViewBindings.findChildViewById(rootView, id);
      if (visualMetronomeSlider == null) {
        break missingId;
      }

      id = R.id.visual_metronome_value;
      TextView visualMetronomeValue = ViewBindings.findChildViewById(rootView, id);
      if (visualMetronomeValue == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The arguments follow the constructor's
      // parameter order, which matches the field order.
      return new MetronomeSettingsBinding((ConstraintLayout) rootView, audioMetronomeLabel,
          audioMetronomeSlider, audioMetronomeValue, backtrackLabel, backtrackSlider,
          backtrackValue, currentNoteSlider, currentNoteSliderLabel, currentNoteSliderValue,
          gradingFramesSlider, gradingFramesSliderLabel, gradingFramesSliderValue,
          visualMetronomeLabel, visualMetronomeSlider, visualMetronomeValue);
    }
    // id still holds the lookup that failed. For example, if only visual_metronome_value is
    // absent, the fourteen earlier views are all found and the message names that last id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound settings
    // panel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
