/*
 * Binds the compound progress widget, whose layout is inflated straight into a caller's ViewGroup
 * rather than kept under a root of its own. inflate attaches the layout content to parent and then
 * binds against parent itself, so the stored root is that parent and the seven children are found
 * beneath it. bind resolves a guideline, two progress bars and four text views in a fixed order
 * and throws, naming the first id that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.EZColorProgressBar;

/**
 * The type Widget compound progress binding.
 */
public final class WidgetCompoundProgressBinding implements ViewBinding {
  /**
   * When built through inflate this is the caller's parent ViewGroup, not a view from the layout,
   * so getRoot returns that container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView lessonsDetails;

  @NonNull
  public final EZColorProgressBar lessonsProgressBar;

  @NonNull
  public final TextView starsDetails;

  @NonNull
  public final EZColorProgressBar starsProgressBar;

  @NonNull
  public final TextView statsLessons;

  @NonNull
  public final TextView statsStars;

  private WidgetCompoundProgressBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull TextView lessonsDetails, @NonNull EZColorProgressBar lessonsProgressBar,
      @NonNull TextView starsDetails, @NonNull EZColorProgressBar starsProgressBar,
      @NonNull TextView statsLessons, @NonNull TextView statsStars) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.lessonsDetails = lessonsDetails;
    this.lessonsProgressBar = lessonsProgressBar;
    this.starsDetails = starsDetails;
    this.starsProgressBar = starsProgressBar;
    this.statsLessons = statsLessons;
    this.statsStars = statsStars;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Bind widget compound progress binding.
   *
   * @param rootView the root view
   * @return the widget compound progress binding
   */
  @NonNull
  public static WidgetCompoundProgressBinding bind(@NonNull View rootView) {
    // Order: guideline, lessons_details, lessons_progress_bar, stars_details, stars_progress_bar,
    // stats_lessons, stats_stars. If stars_details is absent, the first three are found, id is
    // left at R.id.stars_details, and the message names it while the last three are never
    // searched.
    int id;
    missingId: {
      id = R.id.guideline;
      // A Guideline is itself a View in the hierarchy, so it is found by id the same way as the
      // visible children.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.lessons_details;
      TextView lessonsDetails = ViewBindings.findChildViewById(rootView, id);
      if (lessonsDetails == null) {
        break missingId;
      }

      id = R.id.lessons_progress_bar;
      EZColorProgressBar lessonsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lessonsProgressBar == null) {
        break missingId;
      }

      id = R.id.stars_details;
      TextView starsDetails = ViewBindings.findChildViewById(rootView, id);
      if (starsDetails == null) {
        break missingId;
      }

      id = R.id.stars_progress_bar;
      EZColorProgressBar starsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (starsProgressBar == null) {
        break missingId;
      }

      id = R.id.stats_lessons;
      TextView statsLessons = ViewBindings.findChildViewById(rootView, id);
      if (statsLessons == null) {
        break missingId;
      }

      id = R.id.stats_stars;
      TextView statsStars = ViewBindings.findChildViewById(rootView, id);
      if (statsStars == null) {
        break missingId;
      }

      // Reached only when all seven lookups are non-null; no cast is applied, so parent may be any
      // View subtype.
      return new WidgetCompoundProgressBinding(rootView, guideline, lessonsDetails,
          lessonsProgressBar, starsDetails, starsProgressBar, statsLessons, statsStars);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate widget compound progress binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @return the widget compound progress binding
   */
  @NonNull
  public static WidgetCompoundProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and does not stop a null argument at run time; this check
    // throws with the message parent before any inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to parent; its
    // return value is not needed because bind is given parent directly.
    inflater.inflate(R.layout.widget_compound_progress, parent);
    // Binding against parent works because the inflated children now sit below it, and bind
    // searches beneath the view it is given.
    return bind(parent);
  }
}
