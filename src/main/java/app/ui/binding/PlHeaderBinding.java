/*
 * Binds the views of the widget_pl_header layout to typed fields: the flipper, the loading or
 * error text and both header widgets. inflate puts the layout's views straight into the given
 * parent and then runs bind on that parent, so the parent becomes the binding's root. bind looks
 * up each required child by id and builds the instance only when all four are found. Otherwise it
 * throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;
import com.quaritor.learn.violin.view.core.widgets.privatelessons.PLRecurringHeader;
import com.quaritor.learn.violin.view.core.widgets.privatelessons.PLSelfServeHeader;

/**
 * The constructor is private, so bind is the only way to get an instance, and every public field
 * is set exactly once with a non-null view.
 */
public final class PlHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final SpannableTextView loadingOrErrorText;

  @NonNull
  public final PLRecurringHeader recurringSchedule;

  @NonNull
  public final PLSelfServeHeader selfServe;

  private PlHeaderBinding(@NonNull View rootView, @NonNull ViewFlipper flipper,
      @NonNull SpannableTextView loadingOrErrorText, @NonNull PLRecurringHeader recurringSchedule,
      @NonNull PLSelfServeHeader selfServe) {
    this.rootView = rootView;
    this.flipper = flipper;
    this.loadingOrErrorText = loadingOrErrorText;
    this.recurringSchedule = recurringSchedule;
    this.selfServe = selfServe;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.header_flipper;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no descendant has the id.
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.loadingOrErrorText;
      SpannableTextView loadingOrErrorText = ViewBindings.findChildViewById(rootView, id);
      if (loadingOrErrorText == null) {
        break missingId;
      }

      id = R.id.recurring_schedule;
      PLRecurringHeader recurringSchedule = ViewBindings.findChildViewById(rootView, id);
      if (recurringSchedule == null) {
        break missingId;
      }

      id = R.id.self_serve;
      PLSelfServeHeader selfServe = ViewBindings.findChildViewById(rootView, id);
      if (selfServe == null) {
        break missingId;
      }

      return new PlHeaderBinding(rootView, flipper, loadingOrErrorText, recurringSchedule,
          selfServe);
    }
    // This is reached only through a break. At that point id holds the id whose lookup failed; for
    // example it is loadingOrErrorText when the flipper was found but that view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PlHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before any inflation, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is not null, this call attaches the inflated views to it. That is why the
    // next line binds against parent; binding before inflating would fail on header_flipper.
    inflater.inflate(R.layout.widget_pl_header, parent);
    return bind(parent);
  }
}
