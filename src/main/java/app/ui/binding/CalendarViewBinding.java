/*
 * Binds the views of a calendar widget: a RecyclerView of dates, three CalendarTimeWidget
 * instances, two allBooked text views, a local-time text view and the ConstraintLayout helpers
 * that position them. inflate fills a parent supplied by the caller with the layout and then binds
 * against that parent, so the parent itself becomes the binding's root. bind can also be called on
 * its own when the views already exist. All eleven children are required, and a missing one stops
 * binding with a NullPointerException that names its resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.calendar.calendartime.CalendarTimeWidget;

public final class CalendarViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view was passed to bind; after inflate that is the
   * caller's parent group.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CalendarTimeWidget afternoonCalendarTimeWidget;

  @NonNull
  public final TextView allBookedSubText;

  @NonNull
  public final TextView allBookedText;

  /**
   * Barrier and the two Guideline fields are ConstraintLayout helpers that draw nothing, yet bind
   * still requires each of them to be present.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final RecyclerView calendarDateListView;

  @NonNull
  public final CalendarTimeWidget eveningCalendarTimeWidget;

  @NonNull
  public final Guideline guide1partOf3;

  @NonNull
  public final Guideline guide2partOf3;

  @NonNull
  public final CalendarTimeWidget morningCalendarTimeWidget;

  @NonNull
  public final ConstraintLayout timeWidgetsContainer;

  @NonNull
  public final TextView tvTimeInLocalTime;

  private CalendarViewBinding(@NonNull View rootView,
      @NonNull CalendarTimeWidget afternoonCalendarTimeWidget, @NonNull TextView allBookedSubText,
      @NonNull TextView allBookedText, @NonNull Barrier barrier,
      @NonNull RecyclerView calendarDateListView,
      @NonNull CalendarTimeWidget eveningCalendarTimeWidget, @NonNull Guideline guide1partOf3,
      @NonNull Guideline guide2partOf3, @NonNull CalendarTimeWidget morningCalendarTimeWidget,
      @NonNull ConstraintLayout timeWidgetsContainer, @NonNull TextView tvTimeInLocalTime) {
    this.rootView = rootView;
    this.afternoonCalendarTimeWidget = afternoonCalendarTimeWidget;
    this.allBookedSubText = allBookedSubText;
    this.allBookedText = allBookedText;
    this.barrier = barrier;
    this.calendarDateListView = calendarDateListView;
    this.eveningCalendarTimeWidget = eveningCalendarTimeWidget;
    this.guide1partOf3 = guide1partOf3;
    this.guide2partOf3 = guide2partOf3;
    this.morningCalendarTimeWidget = morningCalendarTimeWidget;
    this.timeWidgetsContainer = timeWidgetsContainer;
    this.tvTimeInLocalTime = tvTimeInLocalTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null argument at run time, so this check fails early, before
    // any inflation, with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to a non-null parent, so the layout's
    // children become descendants of parent and the following bind can find them there.
    inflater.inflate(R.layout.widget_calendar_view, parent);
    // Binding against parent rather than a newly created root means getRoot returns the caller's
    // own ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static CalendarViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and stop at the first missing child; each one assigns id
    // first so the error path reports exactly that id.
    missingId: {
      id = R.id.afternoonCalendarTimeWidget;
      // findChildViewById is generic, so a view with this id but of another type fails here with
      // ClassCastException rather than with the missing-view error.
      CalendarTimeWidget afternoonCalendarTimeWidget = ViewBindings.findChildViewById(rootView, id);
      if (afternoonCalendarTimeWidget == null) {
        break missingId;
      }

      id = R.id.allBookedSubText;
      TextView allBookedSubText = ViewBindings.findChildViewById(rootView, id);
      if (allBookedSubText == null) {
        break missingId;
      }

      id = R.id.allBookedText;
      TextView allBookedText = ViewBindings.findChildViewById(rootView, id);
      if (allBookedText == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.calendarDateListView;
      RecyclerView calendarDateListView = ViewBindings.findChildViewById(rootView, id);
      if (calendarDateListView == null) {
        break missingId;
      }

      id = R.id.eveningCalendarTimeWidget;
      CalendarTimeWidget eveningCalendarTimeWidget = ViewBindings.findChildViewById(rootView, id);
      if (eveningCalendarTimeWidget == null) {
        break missingId;
      }

      id = R.id.guide1partOf3;
      Guideline guide1partOf3 = ViewBindings.findChildViewById(rootView, id);
      if (guide1partOf3 == null) {
        break missingId;
      }

      id = R.id.guide2partOf3;
      Guideline guide2partOf3 = ViewBindings.findChildViewById(rootView, id);
      if (guide2partOf3 == null) {
        break missingId;
      }

      id = R.id.morningCalendarTimeWidget;
      CalendarTimeWidget morningCalendarTimeWidget = ViewBindings.findChildViewById(rootView, id);
      if (morningCalendarTimeWidget == null) {
        break missingId;
      }

      id = R.id.timeWidgetsContainer;
      ConstraintLayout timeWidgetsContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeWidgetsContainer == null) {
        break missingId;
      }

      id = R.id.tvTimeInLocalTime;
      TextView tvTimeInLocalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeInLocalTime == null) {
        break missingId;
      }

      return new CalendarViewBinding(rootView, afternoonCalendarTimeWidget, allBookedSubText,
          allBookedText, barrier, calendarDateListView, eveningCalendarTimeWidget, guide1partOf3,
          guide2partOf3, morningCalendarTimeWidget, timeWidgetsContainer, tvTimeInLocalTime);
    }
    // Example: if only timeWidgetsContainer is absent, the nine earlier lookups succeed, id still
    // holds R.id.timeWidgetsContainer, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
