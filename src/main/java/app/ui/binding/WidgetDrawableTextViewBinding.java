/*
 * Binds a text view framed by four image views, one on each side, for a layout that is inflated
 * directly into a caller's container. inflate adds the layout content under parent and binds
 * against parent, so the binding's root is that container. bind looks up the five children by id
 * in a fixed order and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

/**
 * The type Widget drawable text view binding.
 */
public final class WidgetDrawableTextViewBinding implements ViewBinding {
  /**
   * When created through inflate this is the caller's parent, not a view from the layout; bind
   * applies no cast, so any View is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView bottomImage;

  @NonNull
  public final AppCompatImageView endImage;

  @NonNull
  public final AppCompatImageView startImage;

  @NonNull
  public final TextView textView;

  @NonNull
  public final AppCompatImageView topImage;

  private WidgetDrawableTextViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView bottomImage, @NonNull AppCompatImageView endImage,
      @NonNull AppCompatImageView startImage, @NonNull TextView textView,
      @NonNull AppCompatImageView topImage) {
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.endImage = endImage;
    this.startImage = startImage;
    this.textView = textView;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Bind widget drawable text view binding.
   *
   * @param rootView the root view
   * @return the widget drawable text view binding
   */
  @NonNull
  public static WidgetDrawableTextViewBinding bind(@NonNull View rootView) {
    // Order: bottomImage, endImage, startImage, textView, topImage. If only topImage is missing,
    // four lookups succeed, id is left at R.id.topImage, and the message names it.
    int id;
    missingId: {
      id = R.id.bottomImage;
      AppCompatImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.endImage;
      AppCompatImageView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.startImage;
      AppCompatImageView startImage = ViewBindings.findChildViewById(rootView, id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.textView;
      // The type of each lookup comes from its local variable; here a TextView is expected while
      // the four sides expect AppCompatImageView.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.topImage;
      AppCompatImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Every lookup returned non-null by this point, so all final fields are set to real views.
      return new WidgetDrawableTextViewBinding(rootView, bottomImage, endImage, startImage,
          textView, topImage);
    }
    // id identifies the lookup that failed, and its resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflate widget drawable text view binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @return the widget drawable text view binding
   */
  @NonNull
  public static WidgetDrawableTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws before inflation if parent is null, even though the parameter is marked @NonNull.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root attaches the layout content to parent; the returned view is
    // ignored.
    inflater.inflate(R.layout.widget_drawable_text_view, parent);
    // bind receives parent rather than an inflated root, because the five children were added
    // beneath it.
    return bind(parent);
  }
}
