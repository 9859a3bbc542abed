/*
 * Holds typed references to the pitch and rhythm score and title texts, the overall percentage
 * text and a ThreeStarProgress inside an already inflated view tree. There is no inflate method
 * here, so callers inflate or include the layout themselves and pass its root to bind. bind checks
 * the six ids in a fixed order and constructs the binding only when all of them resolve. The first
 * id that does not resolve is turned into its resource name for the exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.ThreeStarProgress;

/**
 * All six view fields are final and set only through the private constructor, so a
 * ScorecardBinding never holds a partly bound tree.
 */
public final class ScorecardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView pitchScore;

  @NonNull
  public final TextView pitchTitle;

  @NonNull
  public final TextView rhythmScore;

  @NonNull
  public final TextView rhythmTitle;

  @NonNull
  public final TextView scorecardPercentage;

  @NonNull
  public final ThreeStarProgress scorecardStars;

  private ScorecardBinding(@NonNull View rootView, @NonNull TextView pitchScore,
      @NonNull TextView pitchTitle, @NonNull TextView rhythmScore, @NonNull TextView rhythmTitle,
      @NonNull TextView scorecardPercentage, @NonNull ThreeStarProgress scorecardStars) {
    this.rootView = rootView;
    this.pitchScore = pitchScore;
    this.pitchTitle = pitchTitle;
    this.rhythmScore = rhythmScore;
    this.rhythmTitle = rhythmTitle;
    this.scorecardPercentage = scorecardPercentage;
    this.scorecardStars = scorecardStars;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view that was passed to bind, not one of the children found in it.
    return rootView;
  }

  @NonNull
  public static ScorecardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pitch_score;
      // Each lookup searches only below rootView, so a view with this id placed on rootView itself
      // would not be found.
      TextView pitchScore = ViewBindings.findChildViewById(rootView, id);
      if (pitchScore == null) {
        break missingId;
      }

      id = R.id.pitch_title;
      TextView pitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (pitchTitle == null) {
        break missingId;
      }

      id = R.id.rhythm_score;
      TextView rhythmScore = ViewBindings.findChildViewById(rootView, id);
      if (rhythmScore == null) {
        break missingId;
      }

      id = R.id.rhythm_title;
      TextView rhythmTitle = ViewBindings.findChildViewById(rootView, id);
      if (rhythmTitle == null) {
        break missingId;
      }

      id = R.id.scorecard_percentage;
      TextView scorecardPercentage = ViewBindings.findChildViewById(rootView, id);
      if (scorecardPercentage == null) {
        break missingId;
      }

      id = R.id.scorecard_stars;
      ThreeStarProgress scorecardStars = ViewBindings.findChildViewById(rootView, id);
      if (scorecardStars == null) {
        break missingId;
      }

      return new ScorecardBinding(rootView, pitchScore, pitchTitle, rhythmScore, rhythmTitle,
          scorecardPercentage, scorecardStars);
    }
    // getResourceName turns the numeric id into a package:type/name string. For example, if
    // rhythm_title is missing after the first three lookups succeed, the message ends in
    // id/rhythm_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
