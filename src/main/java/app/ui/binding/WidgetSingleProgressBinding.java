/*
 * Inflates the widget_single_progress layout straight into a caller's ViewGroup and binds two
 * TextViews and an EZColorProgressBar found under it. Because the layout's views are added to the
 * parent, the parent itself serves as the binding's root and is held as a plain View.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.EZColorProgressBar;

public final class WidgetSingleProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView goalText;

  @NonNull
  public final EZColorProgressBar singleBadgeProgressBar;

  private WidgetSingleProgressBinding(@NonNull View rootView, @NonNull TextView details,
      @NonNull TextView goalText, @NonNull EZColorProgressBar singleBadgeProgressBar) {
    this.rootView = rootView;
    this.details = details;
    this.goalText = goalText;
    this.singleBadgeProgressBar = singleBadgeProgressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSingleProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly even though the parameter is annotated, so a null parent fails with the
    // message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent; its return value is not needed
    // because the children are then searched for under parent.
    inflater.inflate(R.layout.widget_single_progress, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetSingleProgressBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.goal_text;
      TextView goalText = ViewBindings.findChildViewById(rootView, id);
      if (goalText == null) {
        break missingId;
      }

      id = R.id.single_badge_progress_bar;
      EZColorProgressBar singleBadgeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (singleBadgeProgressBar == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View works as long as the three ids are found
      // beneath it.
      return new WidgetSingleProgressBinding(rootView, details, goalText, singleBadgeProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
