/*
 * Binds a section heading row: a LinearLayout root with a header text and a subheader text.
 * inflate creates the item_teacher_list_section layout, optionally adds it to parent, and binds
 * the new root. bind alone accepts a root inflated elsewhere, and the root must be a LinearLayout
 * once both children are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class TeacherListSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionHeader;

  @NonNull
  public final TextView sectionSubheader;

  private TeacherListSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sectionHeader, @NonNull TextView sectionSubheader) {
    this.rootView = rootView;
    this.sectionHeader = sectionHeader;
    this.sectionSubheader = sectionSubheader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherListSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the row is returned instead of parent; parent may be null here,
    // which only loses layout params derived from a parent.
    View root = inflater.inflate(R.layout.item_teacher_list_section, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a null parent with true throws
      // NullPointerException here after inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherListSectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.section_header;
      TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (sectionHeader == null) {
        break missingId;
      }

      id = R.id.section_subheader;
      TextView sectionSubheader = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubheader == null) {
        break missingId;
      }

      // Both lookups succeed before this cast, so a root lacking section_subheader is reported by
      // ID, while a root that is not a LinearLayout but holds both texts throws
      // ClassCastException.
      return new TeacherListSectionBinding((LinearLayout) rootView, sectionHeader, sectionSubheader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
