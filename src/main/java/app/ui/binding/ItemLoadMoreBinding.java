package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaritor.learn.violin.R;

/**
 * The type Item load more binding.
 */
public final class ItemLoadMoreBinding implements ViewBinding {
  /**
   * The root is the whole layout and has no child views to look up, so it is the only field.
   */
  @NonNull
  private final FrameLayout root;

  private ItemLoadMoreBinding(@NonNull FrameLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Bind item load more binding.
   *
   * @param rootView the root view
   * @return the item load more binding
   */
  @NonNull
  public static ItemLoadMoreBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so a null root is rejected here with the parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a FrameLayout throws ClassCastException.
    return new ItemLoadMoreBinding((FrameLayout) rootView);
  }

  /**
   * Inflate item load more binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent   attach when inflating
   * @return the item load more binding
   */
  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's own root is returned and bound.
    View root = inflater.inflate(R.layout.item_load_more, parent, false);
    // With a null parent, this throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
