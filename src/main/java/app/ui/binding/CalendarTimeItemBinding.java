/*
 * Follows the same inflate-then-bind path for the item_calendar_time layout, holding a FrameLayout
 * root and one plain TextView child. inflate creates the tree and passes its root to bind, which
 * finds the child and wraps both. A missing child ends in a NullPointerException that names the
 * absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class CalendarTimeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvCalendarTime;

  private CalendarTimeItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvCalendarTime) {
    this.rootView = rootView;
    this.tvCalendarTime = tvCalendarTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching keeps bind working on the new root, since
    // attaching here would make inflate return parent instead.
    View root = inflater.inflate(R.layout.item_calendar_time, parent, false);
    // A null parent is only acceptable when attachToParent is false; otherwise addView is called
    // on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarTimeItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If the lookup fails, control jumps past the return to the lines that build the error message
    // from id.
    missingId: {
      id = R.id.tvCalendarTime;
      TextView tvCalendarTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarTime == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException for any other root type.
      return new CalendarTimeItemBinding((FrameLayout) rootView, tvCalendarTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
