/*
 * Exposes the icon and text views of a menu item layout. inflate merges the layout's views into
 * the caller's parent and binds against that parent, so getRoot returns the parent. bind finds the
 * icon first, then the text, and throws naming whichever ID is absent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.SpannableTextView;

public final class MenuItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final SpannableTextView menuText;

  private MenuItemBinding(@NonNull View rootView, @NonNull AppCompatImageView menuIcon,
      @NonNull SpannableTextView menuText) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflating anything.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null here; bind then
    // searches parent's children for the two IDs.
    inflater.inflate(R.layout.widget_menu_item, parent);
    return bind(parent);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field names differ from the layout IDs, which are idMenuIcon and idMenuText. If the
      // icon is found but the text is not, id has already moved to R.id.idMenuText, and that name
      // appears in the exception.
      id = R.id.idMenuIcon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.idMenuText;
      SpannableTextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      return new MenuItemBinding(rootView, menuIcon, menuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
