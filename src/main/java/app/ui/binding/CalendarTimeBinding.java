/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent. inflate adds the
 * layout's views to that parent, and bind then treats the parent as the root. bind looks up the
 * barrier, the date list and the time-of-day text beneath it. A missing view ends binding with a
 * NullPointerException that names its resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class CalendarTimeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final RecyclerView calendarDateList;

  @NonNull
  public final TextView timeOfDay;

  private CalendarTimeBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull RecyclerView calendarDateList, @NonNull TextView timeOfDay) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.calendarDateList = calendarDateList;
    this.timeOfDay = timeOfDay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarTimeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching here places the layout's views under parent, which is what lets bind(parent) find
    // them. For the same reason getRoot returns the caller's parent, not a newly created view.
    inflater.inflate(R.layout.widget_calendar_time_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CalendarTimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block is left at the first lookup that returns null, with id still set to that
    // view's id. Lookups run in field order, so if several views are missing only the first is
    // reported; with barrier absent, the barrier is the one named.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.calendarDateListView;
      RecyclerView calendarDateList = ViewBindings.findChildViewById(rootView, id);
      if (calendarDateList == null) {
        break missingId;
      }

      id = R.id.tvTimeOfDay;
      TextView timeOfDay = ViewBindings.findChildViewById(rootView, id);
      if (timeOfDay == null) {
        break missingId;
      }

      return new CalendarTimeBinding(rootView, barrier, calendarDateList, timeOfDay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
