/*
 * Collects the tuner screen's views into one object whose root is a ConstraintLayout. They include
 * pegs and note buttons for A, D, E and G, the flat and sharp hot zones, the frequency texts, two
 * animation views and the controls. There is no inflate method, so callers pass an already
 * inflated tree to bind. bind looks up twenty-eight children one by one in a fixed order, stops at
 * the first miss and turns that id into a resource name for the exception. The root is held twice,
 * as the private rootView and the public layout field, and both refer to the same
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerFeedbackButton;
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerFeedbackPeg;
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerHotZone;
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerViolinFeedback;

public final class TunerBinding implements ViewBinding {
  /**
   * This is the same object as layout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView celebrationAnimation;

  /**
   * This view is not found by id. It is rootView itself after a cast, exposed as a named field so
   * callers can treat the whole screen as a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * exitButtonPadding, fineTunerDirection, fineTunerImage, incorrectFrequencyView,
   * tunerCorrectZone and tunerFeedbackView are typed as plain View, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View exitButtonPadding;

  @NonNull
  public final View fineTunerDirection;

  /**
   * The two fine tuner Guideline objects are found and held like any other child, though they come
   * from ConstraintLayout's helper classes.
   */
  @NonNull
  public final Guideline fineTunerHorizontal;

  @NonNull
  public final View fineTunerImage;

  @NonNull
  public final Guideline fineTunerVertical;

  @NonNull
  public final TextView frequencyText;

  @NonNull
  public final View incorrectFrequencyView;

  /**
   * pegA to pegG and tunerAButton to tunerGButton form matching sets of four, with one peg and one
   * button for each of the letters A, D, E and G.
   */
  @NonNull
  public final TunerFeedbackPeg pegA;

  @NonNull
  public final TunerFeedbackPeg pegD;

  @NonNull
  public final TunerFeedbackPeg pegE;

  @NonNull
  public final TunerFeedbackPeg pegG;

  @NonNull
  public final TextView playingFrequencyText;

  @NonNull
  public final TunerFeedbackButton tunerAButton;

  @NonNull
  public final AppCompatButton tunerContinueButton;

  @NonNull
  public final View tunerCorrectZone;

  @NonNull
  public final TunerFeedbackButton tunerDButton;

  @NonNull
  public final TunerFeedbackButton tunerEButton;

  @NonNull
  public final AppCompatImageView tunerExitButton;

  @NonNull
  public final View tunerFeedbackView;

  @NonNull
  public final TunerFeedbackButton tunerGButton;

  /**
   * The help button is held as a LottieAnimationView, not a button type, so only that class's
   * methods apply without a cast.
   */
  @NonNull
  public final LottieAnimationView tunerHelpButton;

  /**
   * The flat and sharp zones share the TunerHotZone type but come from separate ids, so swapping
   * them would still compile.
   */
  @NonNull
  public final TunerHotZone tunerHotZoneFlat;

  @NonNull
  public final TunerHotZone tunerHotZoneSharp;

  @NonNull
  public final TextView tunerInstructions;

  @NonNull
  public final AppCompatImageView tunerMicrophone;

  @NonNull
  public final TextView tunerNoteLetter;

  @NonNull
  public final TunerViolinFeedback violinFeedback;

  /**
   * This constructor is private, so bind is the only way to get a TunerBinding. Many parameters
   * share a type (View, TextView, TunerFeedbackPeg, TunerFeedbackButton), so the argument order
   * here and in bind must match the field list; a swap would compile and silently mis-wire views.
   */
  private TunerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView celebrationAnimation, @NonNull ConstraintLayout layout,
      @NonNull View exitButtonPadding, @NonNull View fineTunerDirection,
      @NonNull Guideline fineTunerHorizontal, @NonNull View fineTunerImage,
      @NonNull Guideline fineTunerVertical, @NonNull TextView frequencyText,
      @NonNull View incorrectFrequencyView, @NonNull TunerFeedbackPeg pegA,
      @NonNull TunerFeedbackPeg pegD, @NonNull TunerFeedbackPeg pegE,
      @NonNull TunerFeedbackPeg pegG, @NonNull TextView playingFrequencyText,
      @NonNull TunerFeedbackButton tunerAButton, @NonNull AppCompatButton tunerContinueButton,
      @NonNull View tunerCorrectZone, @NonNull TunerFeedbackButton tunerDButton,
      @NonNull TunerFeedbackButton tunerEButton, @NonNull AppCompatImageView tunerExitButton,
      @NonNull View tunerFeedbackView, @NonNull TunerFeedbackButton tunerGButton,
      @NonNull LottieAnimationView tunerHelpButton, @NonNull TunerHotZone tunerHotZoneFlat,
      @NonNull TunerHotZone tunerHotZoneSharp, @NonNull TextView tunerInstructions,
      @NonNull AppCompatImageView tunerMicrophone, @NonNull TextView tunerNoteLetter,
      @NonNull TunerViolinFeedback violinFeedback) {
    this.rootView = rootView;
    this.celebrationAnimation = celebrationAnimation;
    this.layout = layout;
    this.exitButtonPadding = exitButtonPadding;
    this.fineTunerDirection = fineTunerDirection;
    this.fineTunerHorizontal = fineTunerHorizontal;
    this.fineTunerImage = fineTunerImage;
    this.fineTunerVertical = fineTunerVertical;
    this.frequencyText = frequencyText;
    this.incorrectFrequencyView = incorrectFrequencyView;
    this.pegA = pegA;
    this.pegD = pegD;
    this.pegE = pegE;
    this.pegG = pegG;
    this.playingFrequencyText = playingFrequencyText;
    this.tunerAButton = tunerAButton;
    this.tunerContinueButton = tunerContinueButton;
    this.tunerCorrectZone = tunerCorrectZone;
    this.tunerDButton = tunerDButton;
    this.tunerEButton = tunerEButton;
    this.tunerExitButton = tunerExitButton;
    this.tunerFeedbackView = tunerFeedbackView;
    this.tunerGButton = tunerGButton;
    this.tunerHelpButton = tunerHelpButton;
    this.tunerHotZoneFlat = tunerHotZoneFlat;
    this.tunerHotZoneSharp = tunerHotZoneSharp;
    this.tunerInstructions = tunerInstructions;
    this.tunerMicrophone = tunerMicrophone;
    this.tunerNoteLetter = tunerNoteLetter;
    this.violinFeedback = violinFeedback;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed from View to ConstraintLayout, which Java allows for an
    // overriding method.
    return rootView;
  }

  @NonNull
  public static TunerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // This lookup runs before the cast below, so a tree missing celebration fails with the
      // missing-id message rather than a ClassCastException.
      id = R.id.celebration;
      LottieAnimationView celebrationAnimation = ViewBindings.findChildViewById(rootView, id);
      if (celebrationAnimation == null) {
        break missingId;
      }

      // The cast has no null check. A rootView that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups. The root is never looked up by id,
      // because findChildViewById skips rootView itself.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.exit_button_padding;
      View exitButtonPadding = ViewBindings.findChildViewById(rootView, id);
      if (exitButtonPadding == null) {
        break missingId;
      }

      id = R.id.fine_tuner_direction;
      View fineTunerDirection = ViewBindings.findChildViewById(rootView, id);
      if (fineTunerDirection == null) {
        break missingId;
      }

      id = R.id.fine_tuner_horizontal;
      Guideline fineTunerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (fineTunerHorizontal == null) {
        break missingId;
      }

      id = R.id.fine_tuner_image;
      View fineTunerImage = ViewBindings.findChildViewById(rootView, id);
      if (fineTunerImage == null) {
        break missingId;
      }

      id = R.id.fine_tuner_vertical;
      Guideline fineTunerVertical = ViewBindings.findChildViewById(rootView, id);
      if (fineTunerVertical == null) {
        break missingId;
      }

      id = R.id.frequency_text;
      TextView frequencyText = ViewBindings.findChildViewById(rootView, id);
      if (frequencyText == null) {
        break missingId;
      }

      id = R.id.incorrect_frequency_view;
      View incorrectFrequencyView = ViewBindings.findChildViewById(rootView, id);
      if (incorrectFrequencyView == null) {
        break missingId;
      }

      id = R.id.peg_a;
      // Lookup order decides which id the message names. If both peg_a and tuner_a_button are
      // missing, peg_a is reported because it is checked first.
      TunerFeedbackPeg pegA = ViewBindings.findChildViewById(rootView, id);
      if (pegA == null) {
        break missingId;
      }

      id = R.id.peg_d;
      TunerFeedbackPeg pegD = ViewBindings.findChildViewById(rootView, id);
      if (pegD == null) {
        break missingId;
      }

      id = R.id.peg_e;
      TunerFeedbackPeg pegE = ViewBindings.findChildViewById(rootView, id);
      if (pegE == null) {
        break missingId;
      }

      id = R.id.peg_g;
      TunerFeedbackPeg pegG = ViewBindings.findChildViewById(rootView, id);
      if (pegG == null) {
        break missingId;
      }

      id = R.id.playing_frequency_text;
      TextView playingFrequencyText = ViewBindings.findChildViewById(rootView, id);
      if (playingFrequencyText == null) {
        break missingId;
      }

      id = R.id.tuner_a_button;
      TunerFeedbackButton tunerAButton = ViewBindings.findChildViewById(rootView, id);
      if (tunerAButton == null) {
        break missingId;
      }

      id = R.id.tuner_continue_button;
      // tunerContinueButton is an AppCompatButton, unlike the TunerFeedbackButton note buttons
      // around it, so code that handles the note buttons together should not expect it in that
      // group.
      AppCompatButton tunerContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tunerContinueButton == null) {
        break missingId;
      }

      id = R.id.tuner_correct_zone;
      View tunerCorrectZone = ViewBindings.findChildViewById(rootView, id);
      if (tunerCorrectZone == null) {
        break missingId;
      }

      id = R.id.tuner_d_button;
      TunerFeedbackButton tunerDButton = ViewBindings.findChildViewById(rootView, id);
      if (tunerDButton == null) {
        break missingId;
      }

      id = R.id.tuner_e_button;
      TunerFeedbackButton tunerEButton = ViewBindings.findChildViewById(rootView, id);
      if (tunerEButton == null) {
        break missingId;
      }

      id = R.id.tuner_exit_button;
      AppCompatImageView tunerExitButton = ViewBindings.findChildViewById(rootView, id);
      if (tunerExitButton == null) {
        break missingId;
      }

      id = R.id.tuner_feedback_view;
      View tunerFeedbackView = ViewBindings.findChildViewById(rootView, id);
      if (tunerFeedbackView == null) {
        break missingId;
      }

      id = R.id.tuner_g_button;
      TunerFeedbackButton tunerGButton = ViewBindings.findChildViewById(rootView, id);
      if (tunerGButton == null) {
        break missingId;
      }

      id = R.id.tuner_help_button;
      // This view is found under tuner_help_button, while celebrationAnimation uses the
      // celebration id. Both share the LottieAnimationView type, so mixing them up would still
      // compile.
      LottieAnimationView tunerHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (tunerHelpButton == null) {
        break missingId;
      }

      id = R.id.tuner_hot_zone_flat;
      TunerHotZone tunerHotZoneFlat = ViewBindings.findChildViewById(rootView, id);
      if (tunerHotZoneFlat == null) {
        break missingId;
      }

      id = R.id.tuner_hot_zone_sharp;
      TunerHotZone tunerHotZoneSharp = ViewBindings.findChildViewById(rootView, id);
      if (tunerHotZoneSharp == null) {
        break missingId;
      }

      id = R.id.tuner_instructions;
      TextView tunerInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tunerInstructions == null) {
        break missingId;
      }

      id = R.id.tuner_microphone;
      AppCompatImageView tunerMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (tunerMicrophone == null) {
        break missingId;
      }

      id = R.id.tuner_note_letter;
      TextView tunerNoteLetter = ViewBindings.findChildViewById(rootView, id);
      if (tunerNoteLetter == null) {
        break missingId;
      }

      id = R.id.violin;
      // The violin id maps to violinFeedback, one of the few places where the id and field names
      // differ. A renamed layout id must be updated here, not under the field's name.
      TunerViolinFeedback violinFeedback = ViewBindings.findChildViewById(rootView, id);
      if (violinFeedback == null) {
        break missingId;
      }

      // rootView is cast again here, though layout already holds the same cast object, so both
      // constructor arguments refer to the root.
      return new TunerBinding((ConstraintLayout) rootView, celebrationAnimation, layout,
          exitButtonPadding, fineTunerDirection, fineTunerHorizontal, fineTunerImage,
          fineTunerVertical, frequencyText, incorrectFrequencyView, pegA, pegD, pegE, pegG,
          playingFrequencyText, tunerAButton, tunerContinueButton, tunerCorrectZone, tunerDButton,
          tunerEButton, tunerExitButton, tunerFeedbackView, tunerGButton, tunerHelpButton,
          tunerHotZoneFlat, tunerHotZoneSharp, tunerInstructions, tunerMicrophone, tunerNoteLetter,
          violinFeedback);
    }
    // id holds the last value assigned. For example, it is violin when all twenty-seven earlier
    // children were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
