/*
 * Binds an already inflated play-result screen rooted at a ConstraintLayout and resolves 21
 * required views. These cover best-score texts and stars, exercise and mode titles, a headphone
 * hint, and a RadioGroup with practice and perform RadioButtons. They also include continue and
 * exit controls and the points and repetition scores. bind checks them one at a time in
 * declaration order, and the first null lookup stops binding with a NullPointerException naming
 * that id. There is no inflate method, so callers must inflate the layout themselves and pass its
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.ThreeStarProgress;

public final class PlayResultBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, typed as ConstraintLayout so callers of getRoot need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bestScorePercentage;

  @NonNull
  public final ThreeStarProgress bestScoreStars;

  @NonNull
  public final TextView bestScoreTitle;

  /**
   * contentBackground and historyBackground are typed as plain View, so any view class in the
   * layout satisfies the binding.
   */
  @NonNull
  public final View contentBackground;

  @NonNull
  public final TextView exerciseTitle;

  @NonNull
  public final AppCompatImageView headPhonesIcon;

  @NonNull
  public final TextView headPhonesRecommendedText;

  @NonNull
  public final View historyBackground;

  @NonNull
  public final TextView modeSubtitle;

  @NonNull
  public final TextView modeTitle;

  /**
   * performMode and practiceMode are bound independently of playModeSelector. findChildViewById
   * finds them wherever they sit under the root, so the binding does not check that they belong to
   * that RadioGroup.
   */
  @NonNull
  public final RadioButton performMode;

  @NonNull
  public final Button playCoverContinue;

  @NonNull
  public final AppCompatImageView playCoverExitButton;

  /**
   * Typed as plain View, so the layout can use any view class for it.
   */
  @NonNull
  public final View playCoverExitPadding;

  @NonNull
  public final AppCompatImageView playCoverHeaderImage;

  @NonNull
  public final RadioGroup playModeSelector;

  @NonNull
  public final RadioButton practiceMode;

  @NonNull
  public final TextView ptsEarnedScore;

  @NonNull
  public final TextView ptsEarnedTitle;

  @NonNull
  public final TextView repetitionScore;

  @NonNull
  public final TextView repetitionTitle;

  /**
   * Private, so instances come only from bind, after all 21 views were found; every public field
   * is therefore non-null.
   */
  private PlayResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bestScorePercentage, @NonNull ThreeStarProgress bestScoreStars,
      @NonNull TextView bestScoreTitle, @NonNull View contentBackground,
      @NonNull TextView exerciseTitle, @NonNull AppCompatImageView headPhonesIcon,
      @NonNull TextView headPhonesRecommendedText, @NonNull View historyBackground,
      @NonNull TextView modeSubtitle, @NonNull TextView modeTitle, @NonNull RadioButton performMode,
      @NonNull Button playCoverContinue, @NonNull AppCompatImageView playCoverExitButton,
      @NonNull View playCoverExitPadding, @NonNull AppCompatImageView playCoverHeaderImage,
      @NonNull RadioGroup playModeSelector, @NonNull RadioButton practiceMode,
      @NonNull TextView ptsEarnedScore, @NonNull TextView ptsEarnedTitle,
      @NonNull TextView repetitionScore, @NonNull TextView repetitionTitle) {
    this.rootView = rootView;
    this.bestScorePercentage = bestScorePercentage;
    this.bestScoreStars = bestScoreStars;
    this.bestScoreTitle = bestScoreTitle;
    this.contentBackground = contentBackground;
    this.exerciseTitle = exerciseTitle;
    this.headPhonesIcon = headPhonesIcon;
    this.headPhonesRecommendedText = headPhonesRecommendedText;
    this.historyBackground = historyBackground;
    this.modeSubtitle = modeSubtitle;
    this.modeTitle = modeTitle;
    this.performMode = performMode;
    this.playCoverContinue = playCoverContinue;
    this.playCoverExitButton = playCoverExitButton;
    this.playCoverExitPadding = playCoverExitPadding;
    this.playCoverHeaderImage = playCoverHeaderImage;
    this.playModeSelector = playModeSelector;
    this.practiceMode = practiceMode;
    this.ptsEarnedScore = ptsEarnedScore;
    this.ptsEarnedTitle = ptsEarnedTitle;
    this.repetitionScore = repetitionScore;
    this.repetitionTitle = repetitionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is overwritten before each lookup, so on an early exit it names the failing view. For
    // example, if only modeTitle is absent, nine lookups pass and the tenth breaks out with id
    // equal to R.id.modeTitle.
    missingId: {
      id = R.id.bestScorePercentage;
      // A null result here sends control out of the block to the error path, which builds its
      // message from the current id.
      TextView bestScorePercentage = ViewBindings.findChildViewById(rootView, id);
      if (bestScorePercentage == null) {
        break missingId;
      }

      id = R.id.bestScoreStars;
      // If a view under this id is not a ThreeStarProgress, the assignment throws
      // ClassCastException before the null check runs.
      ThreeStarProgress bestScoreStars = ViewBindings.findChildViewById(rootView, id);
      if (bestScoreStars == null) {
        break missingId;
      }

      id = R.id.bestScoreTitle;
      TextView bestScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (bestScoreTitle == null) {
        break missingId;
      }

      id = R.id.contentBackground;
      View contentBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentBackground == null) {
        break missingId;
      }

      id = R.id.exerciseTitle;
      TextView exerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTitle == null) {
        break missingId;
      }

      id = R.id.headPhonesIcon;
      AppCompatImageView headPhonesIcon = ViewBindings.findChildViewById(rootView, id);
      if (headPhonesIcon == null) {
        break missingId;
      }

      id = R.id.headPhonesRecommendedText;
      TextView headPhonesRecommendedText = ViewBindings.findChildViewById(rootView, id);
      if (headPhonesRecommendedText == null) {
        break missingId;
      }

      id = R.id.historyBackground;
      View historyBackground = ViewBindings.findChildViewById(rootView, id);
      if (historyBackground == null) {
        break missingId;
      }

      id = R.id.modeSubtitle;
      TextView modeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (modeSubtitle == null) {
        break missingId;
      }

      id = R.id.modeTitle;
      TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
      if (modeTitle == null) {
        break missingId;
      }

      id = R.id.performMode;
      // Both mode radio buttons are required; a layout that drops either one fails binding here or
      // at the practiceMode lookup below.
      RadioButton performMode = ViewBindings.findChildViewById(rootView, id);
      if (performMode == null) {
        break missingId;
      }

      id = R.id.playCoverContinue;
      Button playCoverContinue = ViewBindings.findChildViewById(rootView, id);
      if (playCoverContinue == null) {
        break missingId;
      }

      id = R.id.playCoverExitButton;
      AppCompatImageView playCoverExitButton = ViewBindings.findChildViewById(rootView, id);
      if (playCoverExitButton == null) {
        break missingId;
      }

      // The layout id is play_cover_exit_padding in snake case while the field is camel case, so
      // renaming either side requires updating this line.
      id = R.id.play_cover_exit_padding;
      View playCoverExitPadding = ViewBindings.findChildViewById(rootView, id);
      if (playCoverExitPadding == null) {
        break missingId;
      }

      id = R.id.playCoverHeaderImage;
      AppCompatImageView playCoverHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (playCoverHeaderImage == null) {
        break missingId;
      }

      // This layout id is also in snake case, play_mode_selector. The layout's view must be a
      // RadioGroup, or the assignment throws ClassCastException.
      id = R.id.play_mode_selector;
      RadioGroup playModeSelector = ViewBindings.findChildViewById(rootView, id);
      if (playModeSelector == null) {
        break missingId;
      }

      id = R.id.practiceMode;
      RadioButton practiceMode = ViewBindings.findChildViewById(rootView, id);
      if (practiceMode == null) {
        break missingId;
      }

      id = R.id.ptsEarnedScore;
      TextView ptsEarnedScore = ViewBindings.findChildViewById(rootView, id);
      if (ptsEarnedScore == null) {
        break missingId;
      }

      id = R.id.ptsEarnedTitle;
      TextView ptsEarnedTitle = ViewBindings.findChildViewById(rootView, id);
      if (ptsEarnedTitle == null) {
        break missingId;
      }

      id = R.id.repetitionScore;
      TextView repetitionScore = ViewBindings.findChildViewById(rootView, id);
      if (repetitionScore == null) {
        break missingId;
      }

      id = R.id.repetitionTitle;
      TextView repetitionTitle = ViewBindings.findChildViewById(rootView, id);
      if (repetitionTitle == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has passed, so a root that is not a
      // ConstraintLayout shows up here as a ClassCastException, not as a missing-view message.
      return new PlayResultBinding((ConstraintLayout) rootView, bestScorePercentage, bestScoreStars,
          bestScoreTitle, contentBackground, exerciseTitle, headPhonesIcon,
          headPhonesRecommendedText, historyBackground, modeSubtitle, modeTitle, performMode,
          playCoverContinue, playCoverExitButton, playCoverExitPadding, playCoverHeaderImage,
          playModeSelector, practiceMode, ptsEarnedScore, ptsEarnedTitle, repetitionScore,
          repetitionTitle);
    }
    // Reached only through a break, so id always holds an id that was just looked up.
    // getResourceName converts it into the readable package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
