/*
 * Wraps a layout whose root is itself a MaterialRadioButton, so the binding does no child lookups
 * and getRoot hands back that button. Both inflate overloads build the view and pass it to bind,
 * which fails fast on null and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.quaritor.learn.violin.R;

public final class AttributionRadioBinding implements ViewBinding {
  @NonNull
  private final MaterialRadioButton rootView;

  private AttributionRadioBinding(@NonNull MaterialRadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static AttributionRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttributionRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the inflated button rather than the parent.
    // parent must be non-null whenever attachToParent is true, because it is dereferenced only in
    // that case.
    View root = inflater.inflate(R.layout.widget_attribution_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttributionRadioBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AttributionRadioBinding((MaterialRadioButton) rootView);
  }
}
