/*
 * Binds an already inflated sheet-music screen with a ConstraintLayout root. The screen holds two
 * Material sliders, labels for measures-per-line and scale, a tempo text and a WebView. The
 * private constructor is reached only through bind. bind casts the root partway through its
 * lookups, checks the six child IDs in order, and throws naming the first one not found.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.quaritor.learn.violin.R;

public final class SheetMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Slider measureNumSlider;

  @NonNull
  public final TextView mplLabel;

  /**
   * Refers to the same object as rootView; it comes from casting the root, not from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView scaleLabel;

  @NonNull
  public final Slider scaleSlider;

  @NonNull
  public final TextView tempo;

  /**
   * Matched under R.id.webview_sheet_music, so the field name differs from the ID.
   */
  @NonNull
  public final WebView sheetMusicWebView;

  private SheetMusicBinding(@NonNull ConstraintLayout rootView, @NonNull Slider measureNumSlider,
      @NonNull TextView mplLabel, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView scaleLabel, @NonNull Slider scaleSlider, @NonNull TextView tempo,
      @NonNull WebView sheetMusicWebView) {
    this.rootView = rootView;
    this.measureNumSlider = measureNumSlider;
    this.mplLabel = mplLabel;
    this.rootLayout = rootLayout;
    this.scaleLabel = scaleLabel;
    this.scaleSlider = scaleSlider;
    this.tempo = tempo;
    this.sheetMusicWebView = sheetMusicWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Accepts only a ConstraintLayout root that contains all six IDs among its descendants; any
   * other root or a missing child makes it throw.
   */
  @NonNull
  public static SheetMusicBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order matters for reporting. If both the scale label and the tempo text are
    // missing, the scale label is checked first, so the exception names R.id.scale_label.
    missingId: {
      id = R.id.measure_num_slider;
      Slider measureNumSlider = ViewBindings.findChildViewById(rootView, id);
      if (measureNumSlider == null) {
        break missingId;
      }

      id = R.id.mpl_label;
      TextView mplLabel = ViewBindings.findChildViewById(rootView, id);
      if (mplLabel == null) {
        break missingId;
      }

      // The cast sits between the label and scale lookups. A non-ConstraintLayout root passes the
      // first two checks and then throws ClassCastException here, before the remaining IDs are
      // examined.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.scale_label;
      TextView scaleLabel = ViewBindings.findChildViewById(rootView, id);
      if (scaleLabel == null) {
        break missingId;
      }

      id = R.id.scale_slider;
      Slider scaleSlider = ViewBindings.findChildViewById(rootView, id);
      if (scaleSlider == null) {
        break missingId;
      }

      id = R.id.tempo;
      TextView tempo = ViewBindings.findChildViewById(rootView, id);
      if (tempo == null) {
        break missingId;
      }

      id = R.id.webview_sheet_music;
      WebView sheetMusicWebView = ViewBindings.findChildViewById(rootView, id);
      if (sheetMusicWebView == null) {
        break missingId;
      }

      // The second cast of rootView cannot fail at this point, since the same cast already
      // succeeded for rootLayout.
      return new SheetMusicBinding((ConstraintLayout) rootView, measureNumSlider, mplLabel,
          rootLayout, scaleLabel, scaleSlider, tempo, sheetMusicWebView);
    }
    // Reached only through a break, with id left at the lookup that came back null. That ID's
    // resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
