/*
 * Inflates or wraps the item_calendar_date layout and exposes its FrameLayout root and one
 * SpannableTextView child. inflate builds the view tree and hands the new root to bind, which
 * looks up the child and wraps both. If the child is absent, bind throws a NullPointerException
 * carrying the id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class CalendarDateItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SpannableTextView tvCalendarDate;

  private CalendarDateItemBinding(@NonNull FrameLayout rootView,
      @NonNull SpannableTextView tvCalendarDate) {
    this.rootView = rootView;
    this.tvCalendarDate = tvCalendarDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout parameters, yet returns the
    // inflated root instead of parent; bind needs that inflated root.
    View root = inflater.inflate(R.layout.item_calendar_date, parent, false);
    // With attachToParent true, parent must be non-null or addView throws; with false, a null
    // parent is accepted and the root stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDateItemBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.tvCalendarDate;
      SpannableTextView tvCalendarDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarDate == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new CalendarDateItemBinding((FrameLayout) rootView, tvCalendarDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
