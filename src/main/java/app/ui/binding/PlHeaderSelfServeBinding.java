/*
 * Collects the views of a header with an availability line and a subscription-plan line, each
 * paired with its own loading-or-error text view, plus a guideline that positions them. inflate
 * merges the widget_pl_header_self_serve layout into a given parent and binds that parent. bind
 * works on any view that already holds the five children. Every field is final and is set once
 * through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class PlHeaderSelfServeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout guideline is a layout helper that draws nothing, yet it is still required,
   * so a layout without it makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SpannableTextView plAvailability;

  @NonNull
  public final SpannableTextView plAvailabilityLoadingOrError;

  @NonNull
  public final SpannableTextView plSubscriptionPlanDetails;

  @NonNull
  public final SpannableTextView plSubscriptionPlanDetailsLoadingOrError;

  private PlHeaderSelfServeBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull SpannableTextView plAvailability,
      @NonNull SpannableTextView plAvailabilityLoadingOrError,
      @NonNull SpannableTextView plSubscriptionPlanDetails,
      @NonNull SpannableTextView plSubscriptionPlanDetailsLoadingOrError) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.plAvailability = plAvailability;
    this.plAvailabilityLoadingOrError = plAvailabilityLoadingOrError;
    this.plSubscriptionPlanDetails = plSubscriptionPlanDetails;
    this.plSubscriptionPlanDetailsLoadingOrError = plSubscriptionPlanDetailsLoadingOrError;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlHeaderSelfServeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so this explicit check keeps a null parent from
    // reaching inflate.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent makes the inflated views parent's children, so bind(parent) below finds
    // them and getRoot later returns parent.
    inflater.inflate(R.layout.widget_pl_header_self_serve, parent);
    return bind(parent);
  }

  @NonNull
  public static PlHeaderSelfServeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // Lookups run in field order; the first null leaves id set to that view's ID and jumps past
    // the return.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.plAvailability;
      SpannableTextView plAvailability = ViewBindings.findChildViewById(rootView, id);
      if (plAvailability == null) {
        break missingId;
      }

      id = R.id.plAvailabilityLoadingOrError;
      SpannableTextView plAvailabilityLoadingOrError = ViewBindings.findChildViewById(rootView, id);
      if (plAvailabilityLoadingOrError == null) {
        break missingId;
      }

      id = R.id.plSubscriptionPlanDetails;
      SpannableTextView plSubscriptionPlanDetails = ViewBindings.findChildViewById(rootView, id);
      if (plSubscriptionPlanDetails == null) {
        break missingId;
      }

      id = R.id.plSubscriptionPlanDetailsLoadingOrError;
      SpannableTextView plSubscriptionPlanDetailsLoadingOrError = ViewBindings.findChildViewById(rootView, id);
      if (plSubscriptionPlanDetailsLoadingOrError == null) {
        break missingId;
      }

      return new PlHeaderSelfServeBinding(rootView, guideline, plAvailability,
          plAvailabilityLoadingOrError, plSubscriptionPlanDetails,
          plSubscriptionPlanDetailsLoadingOrError);
    }
    // Example: if plAvailability is present but plAvailabilityLoadingOrError is not, the two later
    // views are never looked up and the message names plAvailabilityLoadingOrError.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
