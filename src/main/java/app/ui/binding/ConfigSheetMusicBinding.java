package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.quaritor.learn.violin.R;

/**
 * The type Config sheet music binding.
 */
public final class ConfigSheetMusicBinding implements ViewBinding {
  /**
   * getRoot returns a LinearLayout, so bind casts the root after finding the slider.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Slider scaleSlider;

  private ConfigSheetMusicBinding(@NonNull LinearLayout rootView,
      @NonNull Slider scaleSlider) {
    this.rootView = rootView;
    this.scaleSlider = scaleSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Bind config sheet music binding.
   *
   * @param rootView the root view
   * @return the config sheet music binding
   */
  @NonNull
  public static ConfigSheetMusicBinding bind(@NonNull View rootView) {
    // The slider is the only required child. If it is missing, id still holds its ID for the error
    // message.
    int id;
    missingId: {
      id = R.id.scale_slider;
      Slider scaleSlider = ViewBindings.findChildViewById(rootView, id);
      if (scaleSlider == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ConfigSheetMusicBinding((LinearLayout) rootView, scaleSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate config sheet music binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent   attach when inflating
   * @return the config sheet music binding
   */
  @NonNull
  public static ConfigSheetMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root is returned, and a null parent is allowed.
    View root = inflater.inflate(R.layout.config_sheetmusic, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
