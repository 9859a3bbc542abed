/*
 * Wraps an inflated layout in typed fields for an image, a title, a colour progress bar and a
 * progress text. Callers inflate the layout elsewhere and pass its root to bind, which checks the
 * four children and builds the instance. The root is kept as a plain View, so a root of any view
 * type is accepted.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.EZColorProgressBar;

public final class BadgeProgressBinding implements ViewBinding {
  /**
   * Stored without a cast, so unlike the bindings with a typed root, bind never throws
   * ClassCastException here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final TextView badgeTitle;

  /**
   * Filled from the ID progress_badge_widget_progress_bar, whose name differs from this field's;
   * renaming either side must keep the lookup in bind in step.
   */
  @NonNull
  public final EZColorProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  private BadgeProgressBinding(@NonNull View rootView, @NonNull AppCompatImageView badgeImage,
      @NonNull TextView badgeTitle, @NonNull EZColorProgressBar progressBar,
      @NonNull TextView progressText) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.badgeTitle = badgeTitle;
    this.progressBar = progressBar;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeProgressBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    // id is reassigned before each lookup so that on a break it names the view that was missing,
    // not the last one found.
    missingId: {
      id = R.id.badge_image;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.badge_title;
      TextView badgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeTitle == null) {
        break missingId;
      }

      id = R.id.progress_badge_widget_progress_bar;
      EZColorProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new BadgeProgressBinding(rootView, badgeImage, badgeTitle, progressBar, progressText);
    }
    // Reached only through a break; the lookups run in the order image, title, progress bar, text,
    // so if both title and text are missing the message names badge_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
