/*
 * Binds the manageSchedule text and the scheduleDetails text of the widget_pl_header_recurring
 * layout into one object. inflate attaches the layout's views to the given parent and binds
 * against that parent, which then serves as the root. bind alone can be used on any tree that
 * already holds both views. A missing id stops the lookups and raises an exception that names it.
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
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class RecurringHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView manageSchedule;

  @NonNull
  public final SpannableTextView scheduleDetails;

  private RecurringHeaderBinding(@NonNull View rootView, @NonNull TextView manageSchedule,
      @NonNull SpannableTextView scheduleDetails) {
    this.rootView = rootView;
    this.manageSchedule = manageSchedule;
    this.scheduleDetails = scheduleDetails;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecurringHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.manageSchedule;
      // The two lookups run in a fixed order, and a miss on the first skips the second.
      TextView manageSchedule = ViewBindings.findChildViewById(rootView, id);
      if (manageSchedule == null) {
        break missingId;
      }

      id = R.id.scheduleDetails;
      SpannableTextView scheduleDetails = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDetails == null) {
        break missingId;
      }

      return new RecurringHeaderBinding(rootView, manageSchedule, scheduleDetails);
    }
    // If manageSchedule is found but scheduleDetails is not, id was last set to scheduleDetails,
    // so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecurringHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before any inflation, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating into parent attaches the new views to it, which is what lets bind(parent) find
    // them below.
    inflater.inflate(R.layout.widget_pl_header_recurring, parent);
    return bind(parent);
  }
}
