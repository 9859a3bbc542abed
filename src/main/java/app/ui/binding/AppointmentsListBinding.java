/*
 * Holds typed references to the appointments screen's list, pull-to-refresh container and two
 * message text views, all found once under a ConstraintLayout root. Callers inflate the layout
 * elsewhere and pass its root to bind. They then read the public fields instead of repeating id
 * lookups, and getRoot hands back that same root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class AppointmentsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView appointmentsList;

  @NonNull
  public final TextView messageDetailText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private AppointmentsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView appointmentsList, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView messageText, @NonNull TextView messageDetailText) {
    this.rootView = rootView;
    this.appointmentsList = appointmentsList;
    this.swipeRefresh = swipeRefresh;
    this.messageText = messageText;
    this.messageDetailText = messageDetailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentsListBinding bind(@NonNull View rootView) {
    // Set before every lookup. After a break it still holds the id whose view was absent, and that
    // id names the exception.
    int id;
    // The lookups run in this order, and the first one that returns null ends the block. Only that
    // first missing id is reported, even if later views are absent too.
    missingId: {
      id = R.id.listAppointments;
      RecyclerView appointmentsList = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsList == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tvMessageDetail;
      TextView messageDetailText = ViewBindings.findChildViewById(rootView, id);
      if (messageDetailText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type raises
      // ClassCastException here, after all four lookups have already succeeded.
      return new AppointmentsListBinding((ConstraintLayout) rootView, appointmentsList,
          swipeRefresh, messageText, messageDetailText);
    }
    // Reached only through a break. The numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
